// Stand-in for com.androidmapsextensions.MarkerOptions of android-maps-extensions (which wraps the
// Google Maps SDK, a renderer that needs Play services): marker options plus the marker's data.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

public class MarkerOptions {
    final com.google.android.gms.maps.model.MarkerOptions real = new com.google.android.gms.maps.model.MarkerOptions();
    private Object data;

    public MarkerOptions position(LatLng position) {
        real.position(position);
        return this;
    }

    public MarkerOptions title(String title) {
        real.title(title);
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        real.icon(icon);
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        real.anchor(u, v);
        return this;
    }

    public MarkerOptions data(Object data) {
        this.data = data;
        return this;
    }

    public Object getData() {
        return data;
    }
}
