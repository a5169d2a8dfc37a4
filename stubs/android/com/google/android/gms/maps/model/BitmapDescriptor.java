// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of the Google Maps SDK (needs Play
// services): an image for a marker or ground overlay, of which the resource id is kept.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The resource id given to fromResource, else 0. */
    public int getResourceId() {
        return resourceId;
    }
}
