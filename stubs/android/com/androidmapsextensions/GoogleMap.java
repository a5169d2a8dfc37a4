// Stand-in for com.androidmapsextensions.GoogleMap of android-maps-extensions (which wraps the Google
// Maps SDK, a renderer that needs Play services). It wraps the stand-in map
// (com.google.android.gms.maps.GoogleMap), which keeps markers, overlays, camera and info-window
// state and calls the listeners; this class adds marker data and keeps the polylines. It draws
// nothing. The host or a test clicks a marker through performMarkerClick.
package com.androidmapsextensions;

import android.view.View;

import com.google.android.gms.maps.CameraUpdate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final com.google.android.gms.maps.GoogleMap real;
    private final Map<com.google.android.gms.maps.model.Marker, Marker> wrappers = new IdentityHashMap<>();
    private final List<Polyline> polylines = new ArrayList<>();

    GoogleMap(com.google.android.gms.maps.GoogleMap real) {
        this.real = real;
    }

    private Marker wrap(com.google.android.gms.maps.model.Marker marker) {
        if (marker == null) {
            return null;
        }
        Marker wrapper = wrappers.get(marker);
        if (wrapper == null) {
            wrapper = new Marker(marker, null);
            wrappers.put(marker, wrapper);
        }
        return wrapper;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(real.addMarker(options.real), options.getData());
        wrappers.put(marker.real, marker);
        return marker;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        List<Marker> list = new ArrayList<>();
        for (com.google.android.gms.maps.model.Marker marker : real.getMarkers()) {
            list.add(wrap(marker));
        }
        return list;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return new GroundOverlay(real.addGroundOverlay(options.real));
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    /** The polylines on the map, in the order they were added. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
    }

    /** Removes every marker, overlay and polyline. */
    public void clear() {
        real.clear();
        wrappers.clear();
        polylines.clear();
    }

    public void animateCamera(CameraUpdate update) {
        real.animateCamera(update);
    }

    public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        real.setOnMarkerClickListener(listener == null ? null : new com.google.android.gms.maps.GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
                return listener.onMarkerClick(wrap(marker));
            }
        });
    }

    public void setOnInfoWindowClickListener(final OnInfoWindowClickListener listener) {
        real.setOnInfoWindowClickListener(listener == null ? null : new com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
                listener.onInfoWindowClick(wrap(marker));
            }
        });
    }

    public void setInfoWindowAdapter(final InfoWindowAdapter adapter) {
        real.setInfoWindowAdapter(adapter == null ? null : new com.google.android.gms.maps.GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
                return adapter.getInfoWindow(wrap(marker));
            }

            @Override
            public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
                return adapter.getInfoContents(wrap(marker));
            }
        });
    }

    // ---- what the stand-in keeps, for the host or a test ----

    /** A tap on a marker (see com.google.android.gms.maps.GoogleMap#performMarkerClick). */
    public void performMarkerClick(Marker marker) {
        real.performMarkerClick(marker.real);
    }
}
