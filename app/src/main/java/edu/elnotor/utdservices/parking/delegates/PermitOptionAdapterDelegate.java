/*
 * Draws permit option rows: a colour swatch, a title and a switch. The switch state is kept in the
 * default shared preferences with the title as the key. It is read on bind with a default of on
 * and written back from the listener, the same way as the garage option rows, so both kinds share
 * one key space.
 */
package edu.elnotor.utdservices.parking.delegates;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.parking.items.AdapterItem;
import edu.elnotor.utdservices.parking.items.PermitAdapterItem;

import java.util.List;

public class PermitOptionAdapterDelegate implements AdapterDelegate<AdapterItem> {
    private int viewType;

    public PermitOptionAdapterDelegate(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public boolean isForViewType(List<AdapterItem> items, int position) {
        // Selects PermitAdapterItem positions, which the unchecked cast in onBindViewHolder relies
        // on.
        return items.get(position) instanceof PermitAdapterItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.parking_permit_option_item, parent, false);
        return new PermitOptionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(List<AdapterItem> items, int position, RecyclerView.ViewHolder holder) {
        PermitAdapterItem item = (PermitAdapterItem) items.get(position);
        PermitOptionViewHolder viewHolder = (PermitOptionViewHolder) holder;

        // Set Color
        String colorString = item.getColor();
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on an unknown string, so each permit's colour string must be
        // parseable.
        viewHolder.colorView.setBackgroundColor(Color.parseColor(colorString));

        // Set Title
        viewHolder.optionTitle.setText(item.title);

        // Set Switch State
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(viewHolder.optionSwitch.getContext());
        // Options that were never toggled read as true and show as enabled.
        boolean isON = preferences.getBoolean(item.title, true);
        // The title must be set before the switch: a state change on a recycled holder fires the
        // listener, which saves under the title now shown, so it stores this item's own value.
        viewHolder.optionSwitch.setChecked(isON);
    }

    public class PermitOptionViewHolder extends RecyclerView.ViewHolder {
        public View colorView;
        public TextView optionTitle;
        public SwitchCompat optionSwitch;

        public PermitOptionViewHolder(View itemView) {
            super(itemView);

            colorView = itemView.findViewById(R.id.option_color_view);
            optionTitle = itemView.findViewById(R.id.option_title);
            optionSwitch = itemView.findViewById(R.id.option_switch);
            optionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(buttonView.getContext()).edit();
                    // commit writes synchronously; a permit title equal to a garage title would
                    // make both switches control the same setting.
                    prefEditor.putBoolean(optionTitle.getText().toString(), isChecked);
                    prefEditor.commit();
                }
            });
        }
    }
}
