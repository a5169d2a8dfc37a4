// Stand-in for com.google.android.gms.maps.SupportMapFragment of the Google Maps SDK (a renderer that
// needs Play services). An androidx Fragment whose view is a plain, empty View; once that view
// exists it hands a stand-in GoogleMap to every getMapAsync callback, on the main thread.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        map = new GoogleMap();
        for (OnMapReadyCallback callback : waiting) {
            deliver(callback);
        }
        waiting.clear();
    }

    @Override
    public void onDestroyView() {
        map = null;
        super.onDestroyView();
    }

    /** The callback runs on the main thread once the map exists (after this fragment's view). */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) {
            deliver(callback);
        } else {
            waiting.add(callback);
        }
    }

    /** The map as it is now: null before the fragment's view exists. */
    public GoogleMap getMap() {
        return map;
    }

    private void deliver(final OnMapReadyCallback callback) {
        final GoogleMap current = map;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (current == map) {
                    callback.onMapReady(current);
                }
            }
        });
    }
}
