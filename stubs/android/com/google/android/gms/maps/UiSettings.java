// Stand-in for com.google.android.gms.maps.UiSettings of the Google Maps SDK (needs Play services):
// the map's control and gesture switches, kept as set.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled;
    private boolean gesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }

    /** True unless setAllGesturesEnabled(false) was the last call. */
    public boolean isAllGesturesEnabled() {
        return gesturesEnabled;
    }
}
