// Stand-in for com.google.android.gms.maps.model.GroundOverlay of the Google Maps SDK (needs Play
// services): an image over the map as the stand-in map keeps it, with the bounds it was given (none
// when it was placed by a point).
package com.google.android.gms.maps.model;

public final class GroundOverlay {
    /** The stand-in map that keeps this overlay. */
    public interface Owner {
        void onRemove(GroundOverlay overlay);
    }

    private final Owner owner;
    private final BitmapDescriptor image;
    private final LatLngBounds bounds;

    public GroundOverlay(GroundOverlayOptions options, Owner owner) {
        this.owner = owner;
        this.image = options.getImage();
        this.bounds = options.getBounds();
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public void remove() {
        owner.onRemove(this);
    }
}
