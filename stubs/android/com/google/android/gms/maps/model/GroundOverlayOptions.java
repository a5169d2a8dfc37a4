// Stand-in for com.google.android.gms.maps.model.GroundOverlayOptions of the Google Maps SDK (needs
// Play services): an image laid over the map, by bounds or by a point and a size in metres.
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
    private BitmapDescriptor image;
    private LatLngBounds bounds;
    private LatLng location;
    private float width;
    private float height;
    private float anchorU = 0.5f;
    private float anchorV = 0.5f;
    private boolean clickable;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        if (location != null) {
            throw new IllegalStateException("position has already been set by position()");
        }
        this.bounds = bounds;
        return this;
    }

    /** width and height in metres. */
    public GroundOverlayOptions position(LatLng location, float width, float height) {
        if (bounds != null) {
            throw new IllegalStateException("position has already been set by positionFromBounds()");
        }
        this.location = location;
        this.width = width;
        this.height = height;
        return this;
    }

    public GroundOverlayOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public GroundOverlayOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public LatLng getLocation() {
        return location;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isClickable() {
        return clickable;
    }
}
