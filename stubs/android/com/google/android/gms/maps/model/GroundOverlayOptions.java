// Stand-in for com.google.android.gms.maps.model.GroundOverlayOptions of the Google Maps SDK (needs
// Play services): an image laid over the map, by bounds or by a point and a size in metres (the
// stand-in draws nothing, so a point, its size, anchor and clickability are not kept).
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
    private BitmapDescriptor image;
    private LatLngBounds bounds;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    /** width and height in metres. */
    public GroundOverlayOptions position(LatLng location, float width, float height) {
        return this;
    }

    public GroundOverlayOptions anchor(float u, float v) {
        return this;
    }

    public GroundOverlayOptions clickable(boolean clickable) {
        return this;
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }
}
