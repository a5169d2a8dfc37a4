package edu.elnotor.utdservices.utils;

import com.google.android.gms.maps.model.LatLng;

/**
 * Gives the point at a fraction (0 to 1) of the way from a to b; TransitUtils moves markers with it.
 */
public interface LatLngInterpolator {

    LatLng interpolate(float fraction, LatLng a, LatLng b);

    /**
     * Straight line in latitude and longitude.
     */
    class Linear implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = a.latitude + (b.latitude - a.latitude) * fraction;
            double lng = a.longitude + (b.longitude - a.longitude) * fraction;
            return new LatLng(lat, lng);
        }
    }
}
