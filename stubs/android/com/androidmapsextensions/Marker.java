// Stand-in for com.androidmapsextensions.Marker of android-maps-extensions (which wraps the Google
// Maps SDK, a renderer that needs Play services): a stand-in map marker that also carries data.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.LatLng;

public class Marker {
    final com.google.android.gms.maps.model.Marker real;
    private Object data;

    Marker(com.google.android.gms.maps.model.Marker real, Object data) {
        this.real = real;
        this.data = data;
    }

    public String getId() {
        return real.getId();
    }

    public String getTitle() {
        return real.getTitle();
    }

    public LatLng getPosition() {
        return real.getPosition();
    }

    public void setPosition(LatLng position) {
        real.setPosition(position);
    }

    public void setRotation(float rotation) {
        real.setRotation(rotation);
    }

    public boolean isVisible() {
        return real.isVisible();
    }

    public void setVisible(boolean visible) {
        real.setVisible(visible);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void remove() {
        real.remove();
    }
}
