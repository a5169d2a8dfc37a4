/*
 * Draws garage option rows: a title plus a switch whose state lives in the default shared
 * preferences, with the title as the key. Binding reads the saved value, defaulting to on, and the
 * switch listener writes each change back, so the setting survives restarts.
 */
package edu.elnotor.utdservices.parking.delegates;

import android.content.SharedPreferences;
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
import edu.elnotor.utdservices.parking.items.GarageAdapterItem;

import java.util.List;

public class GarageOptionAdapterDelegate implements AdapterDelegate<AdapterItem> {
    private int viewType;

    public GarageOptionAdapterDelegate(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public boolean isForViewType(List<AdapterItem> items, int position) {
        // Claims a position only when the item there is a GarageAdapterItem; the cast in
        // onBindViewHolder relies on this.
        return items.get(position) instanceof GarageAdapterItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.parking_garage_option_item, parent, false);
        return new GarageOptionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(List<AdapterItem> items, int position, RecyclerView.ViewHolder holder) {
        GarageAdapterItem item = (GarageAdapterItem) items.get(position);
        GarageOptionViewHolder viewHolder = (GarageOptionViewHolder) holder;

        // Set Title
        viewHolder.optionTitle.setText(item.title);

        // Set Switch State
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(viewHolder.optionSwitch.getContext());
        // A title that was never toggled reads as true, so every option starts enabled.
        boolean isON = preferences.getBoolean(item.title, true);
        // setChecked fires the listener when the state changes on a recycled holder; the title was
        // set first, so the listener rewrites the same value under this item's key, not the
        // previous item's.
        viewHolder.optionSwitch.setChecked(isON);
    }

    public class GarageOptionViewHolder extends RecyclerView.ViewHolder {
        public TextView optionTitle;
        public SwitchCompat optionSwitch;

        public GarageOptionViewHolder(View itemView) {
            super(itemView);

            optionTitle = itemView.findViewById(R.id.option_title);
            optionSwitch = itemView.findViewById(R.id.option_switch);
            optionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(buttonView.getContext()).edit();
                    // Keyed by the displayed title, the same key onBindViewHolder reads; commit
                    // writes synchronously and its result is ignored.
                    prefEditor.putBoolean(optionTitle.getText().toString(), isChecked);
                    prefEditor.commit();
                }
            });
        }
    }
}
