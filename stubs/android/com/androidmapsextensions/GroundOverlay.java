// Stand-in for com.androidmapsextensions.GroundOverlay of android-maps-extensions (which wraps the
// Google Maps SDK, a renderer that needs Play services).
package com.androidmapsextensions;

public class GroundOverlay {
    final com.google.android.gms.maps.model.GroundOverlay real;

    GroundOverlay(com.google.android.gms.maps.model.GroundOverlay real) {
        this.real = real;
    }

    public void remove() {
        real.remove();
    }
}
