// Stand-in for com.google.android.gms.maps.model.Marker of the Google Maps SDK (needs Play services):
// a marker kept by the stand-in map (com.google.android.gms.maps.GoogleMap), which it tells of
// info-window and removal requests through Marker.Owner.
package com.google.android.gms.maps.model;

public final class Marker {
    /** The stand-in map that keeps this marker. */
    public interface Owner {
        void onShowInfoWindow(Marker marker);

        void onHideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);

        void onRemove(Marker marker);
    }

    private final String id;
    private final Owner owner;
    private LatLng position;
    private String title;
    private String snippet;
    private boolean visible = true;

    public Marker(String id, MarkerOptions options, Owner owner) {
        this.id = id;
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            hideInfoWindow();
        }
    }

    /** The stand-in map draws nothing, so the rotation is not kept. */
    public void setRotation(float rotation) {
    }

    public void showInfoWindow() {
        owner.onShowInfoWindow(this);
    }

    public void hideInfoWindow() {
        owner.onHideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return owner.isInfoWindowShown(this);
    }

    public void remove() {
        owner.onRemove(this);
    }
}
