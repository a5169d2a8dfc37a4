// Stand-in for com.androidmapsextensions.GroundOverlay of android-maps-extensions (which wraps the
// Google Maps SDK, a renderer that needs Play services).
package com.androidmapsextensions;

import com.google.android.gms.maps.model.LatLngBounds;

public class GroundOverlay {
    final com.google.android.gms.maps.model.GroundOverlay real;

    GroundOverlay(com.google.android.gms.maps.model.GroundOverlay real) {
        this.real = real;
    }

    public LatLngBounds getBounds() {
        return real.getBounds();
    }

    public void remove() {
        real.remove();
    }
}
