// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of the Google Maps SDK (needs Play
// services): an image for a marker or ground overlay, kept as given (bitmap, resource id or hue).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** The bitmap given to fromBitmap, else null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The resource id given to fromResource, else 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** The hue given to defaultMarker, else NaN. */
    public float getHue() {
        return hue;
    }
}
