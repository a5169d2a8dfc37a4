/*
 * Lists bus stops by name using the adapter_bus row layout. The same list is handed to
 * ArrayAdapter and kept in busStops, so the row count from the superclass and the names read here
 * come from one list.
 */
package edu.elnotor.utdservices.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.models.BusStop;

import java.util.ArrayList;
import java.util.List;

public class BusStopsAdapter extends ArrayAdapter
{
    private List<BusStop> busStops = new ArrayList<>();

    private LayoutInflater inflater;

    public BusStopsAdapter( Context context, List<BusStop> busStops )
    {
        super( context, R.layout.adapter_bus, busStops );
        this.inflater = LayoutInflater.from( context );
        this.busStops = busStops;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        // A new row is inflated for every position; the recycled convertView is not reused.
        convertView = inflater.inflate( R.layout.adapter_bus, parent, false );

        TextView name = convertView.findViewById( R.id.tvName );
        name.setText( busStops.get( position ).getName() );

        return convertView;
    }
}
