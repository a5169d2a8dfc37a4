// Stand-in for com.androidmapsextensions.SupportMapFragment of android-maps-extensions (which wraps
// the Google Maps SDK, a renderer that needs Play services): the stand-in map fragment
// (com.google.android.gms.maps.SupportMapFragment) handing out its map wrapped as an extended
// GoogleMap.
package com.androidmapsextensions;

public class SupportMapFragment extends com.google.android.gms.maps.SupportMapFragment {
    private com.google.android.gms.maps.GoogleMap wrappedBase;
    private GoogleMap extendedMap;

    public SupportMapFragment() {
    }

    /** The extended map as it is now: null before the fragment's view exists. */
    public GoogleMap getExtendedMap() {
        return wrap(getMap());
    }

    /** The callback runs on the main thread once the map exists (after this fragment's view). */
    public void getExtendedMapAsync(final OnMapReadyCallback callback) {
        getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
            @Override
            public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
                callback.onMapReady(wrap(googleMap));
            }
        });
    }

    private GoogleMap wrap(com.google.android.gms.maps.GoogleMap base) {
        if (base == null) {
            return null;
        }
        if (base != wrappedBase) {
            wrappedBase = base;
            extendedMap = new GoogleMap(base);
        }
        return extendedMap;
    }
}
