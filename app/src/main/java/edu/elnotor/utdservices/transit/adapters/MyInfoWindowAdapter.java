/*
 * Supplies the map's info windows: each call inflates a custom layout and shows the marker's title
 * in it.
 */
package edu.elnotor.utdservices.transit.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;

import edu.elnotor.utdservices.R;

public class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private LayoutInflater inflater = null;

    public MyInfoWindowAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated per call; since it is non-null, the map uses it as the whole
        // window and skips getInfoContents.
        View view = inflater.inflate(R.layout.custom_info_window, null);
        TextView tv = view.findViewById(R.id.tvLine1);
        tv.setText(marker.getTitle());

        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
