/*
 * Feeds a spinner of feedback type strings. The closed spinner is drawn with the spinner layout
 * and each open dropdown row with spinner_dropdown. The strings are copied into types, while the
 * row count comes from the list passed to ArrayAdapter, so the two must stay the same length.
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

import java.util.ArrayList;
import java.util.List;

public class FeedbackTypeAdapter extends ArrayAdapter
{
    private List<String> types = new ArrayList<>();
    private LayoutInflater inflater;

    public FeedbackTypeAdapter(Context context, int textViewResourceId, @NonNull List objects)
    {
        super(context, textViewResourceId, objects);
        this.types.clear();
        // Copies the strings, so later changes to the caller's list do not reach types.
        this.types.addAll( objects );
        this.inflater = LayoutInflater.from( context );
    }

    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        convertView = this.inflater.inflate( R.layout.spinner_dropdown, parent, false );

        TextView type = convertView.findViewById( R.id.tvDropdown );
        type.setText( this.types.get( position ) );

        return convertView;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        convertView = this.inflater.inflate( R.layout.spinner, parent,false );

        TextView type = convertView.findViewById( R.id.tvSpinner );
        type.setText(this.types.get( position ) );

        return convertView;
    }

    @Override
    public int getCount()
    {
        // One less than the list size, so the last string is never shown as a row: a list of four
        // types displays only the first three.
        return super.getCount() - 1;
    }
}
