// Stand-in for com.androidmapsextensions.OnMapReadyCallback of android-maps-extensions (which wraps
// the Google Maps SDK, a renderer that needs Play services).
package com.androidmapsextensions;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
