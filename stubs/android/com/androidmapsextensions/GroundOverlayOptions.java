// Stand-in for com.androidmapsextensions.GroundOverlayOptions of android-maps-extensions (which
// wraps the Google Maps SDK, a renderer that needs Play services).
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLngBounds;

public class GroundOverlayOptions {
    final com.google.android.gms.maps.model.GroundOverlayOptions real = new com.google.android.gms.maps.model.GroundOverlayOptions();

    public GroundOverlayOptions image(BitmapDescriptor image) {
        real.image(image);
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        real.positionFromBounds(bounds);
        return this;
    }

    public GroundOverlayOptions clickable(boolean clickable) {
        real.clickable(clickable);
        return this;
    }
}
