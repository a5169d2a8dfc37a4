// Stand-in for com.google.android.gms.maps.UiSettings of the Google Maps SDK (needs Play services):
// the map's zoom-control switch, kept as set, and its gesture switch.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    /** No gesture reaches the stand-in map, so there is nothing to switch. */
    public void setAllGesturesEnabled(boolean enabled) {
    }
}
