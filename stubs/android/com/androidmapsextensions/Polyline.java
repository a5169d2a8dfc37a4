// Stand-in for com.androidmapsextensions.Polyline of android-maps-extensions (which wraps the Google
// Maps SDK, a renderer that needs Play services): a line the stand-in map keeps.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Polyline {
    private final GoogleMap map;
    private final List<LatLng> points;
    private final int color;

    Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        this.points = Collections.unmodifiableList(new ArrayList<>(options.getPoints()));
        this.color = options.getColor();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        map.removePolyline(this);
    }
}
