package edu.elnotor.utdservices.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import edu.elnotor.utdservices.R;

/**
 * The campus map's info window: the whole frame comes from getInfoWindow, its line showing the
 * marker's title (transit.adapters.MyInfoWindowAdapter is its twin for the extended map).
 */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private LayoutInflater inflater = null;

    public CustomInfoWindowAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View getInfoWindow(Marker marker) {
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
