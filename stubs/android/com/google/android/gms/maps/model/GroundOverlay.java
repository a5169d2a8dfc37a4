// Stand-in for com.google.android.gms.maps.model.GroundOverlay of the Google Maps SDK (needs Play
// services): an image over the map as the stand-in map keeps it, with the bounds it covers.
package com.google.android.gms.maps.model;

public final class GroundOverlay {
    /** The stand-in map that keeps this overlay. */
    public interface Owner {
        void onRemove(GroundOverlay overlay);
    }

    private static final double EARTH_RADIUS_METRES = 6371009.0;

    private final String id;
    private final Owner owner;
    private final BitmapDescriptor image;
    private final LatLngBounds bounds;
    private final LatLng location;
    private final boolean clickable;

    public GroundOverlay(String id, GroundOverlayOptions options, Owner owner) {
        if (options.getImage() == null) {
            throw new IllegalArgumentException("no image in the ground overlay options");
        }
        if (options.getBounds() == null && options.getLocation() == null) {
            throw new IllegalArgumentException("no position in the ground overlay options");
        }
        this.id = id;
        this.owner = owner;
        this.image = options.getImage();
        this.clickable = options.isClickable();
        this.location = options.getLocation();
        this.bounds = options.getBounds() != null ? options.getBounds() : boundsOf(options);
    }

    /** The box covered by an image of width x height metres anchored at location. */
    private static LatLngBounds boundsOf(GroundOverlayOptions o) {
        double metresPerDegreeLat = Math.PI * EARTH_RADIUS_METRES / 180.0;
        double metresPerDegreeLng = metresPerDegreeLat * Math.cos(Math.toRadians(o.getLocation().latitude));
        double latSpan = o.getHeight() / metresPerDegreeLat;
        double lngSpan = o.getWidth() / metresPerDegreeLng;
        double west = o.getLocation().longitude - o.getAnchorU() * lngSpan;
        double north = o.getLocation().latitude + o.getAnchorV() * latSpan;
        return new LatLngBounds(new LatLng(north - latSpan, west), new LatLng(north, west + lngSpan));
    }

    public String getId() {
        return id;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    /** The anchor point given to position(), else the centre of the bounds. */
    public LatLng getPosition() {
        return location != null ? location : bounds.getCenter();
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void remove() {
        owner.onRemove(this);
    }
}
