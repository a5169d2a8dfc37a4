/*
 * Draws section header rows in the parking list: for a ParkingHeaderItem it fills three text views
 * with the structure, permit and space titles. It implements the delegate contract with a raw
 * List, so each item is cast at bind time.
 */
package edu.elnotor.utdservices.parking.delegates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.parking.items.AdapterItem;
import edu.elnotor.utdservices.parking.items.ParkingHeaderItem;

import java.util.List;

public class ParkingHeaderDelegate implements AdapterDelegate<AdapterItem> {
    private int viewType;

    public ParkingHeaderDelegate(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public boolean isForViewType(List items, int position) {
        // Matches by item class; onBindViewHolder casts without checking, so it must only be
        // called for positions where this returned true.
        return items.get(position) instanceof ParkingHeaderItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The header layout is inflated unattached; the list adds it itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.parking_header_item_view, parent, false);
        return new ParkingHeaderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(List items, int position, RecyclerView.ViewHolder holder) {
        ParkingHeaderItem item = (ParkingHeaderItem) items.get(position);
        ParkingHeaderViewHolder viewHolder = (ParkingHeaderViewHolder) holder;
        viewHolder.structureTitle.setText(item.getHeaderTitle());
        viewHolder.permitTitle.setText(item.getPermitTitle());
        viewHolder.spaceTitle.setText(item.getSpaceTitle());
    }

    public class ParkingHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView structureTitle;
        public TextView permitTitle;
        public TextView spaceTitle;

        public ParkingHeaderViewHolder(View itemView) {
            super(itemView);

            // The three views are looked up once per holder, so rebinding only sets text.
            structureTitle = itemView.findViewById(R.id.parking_header_title);
            permitTitle = itemView.findViewById(R.id.parking_permit_title);
            spaceTitle = itemView.findViewById(R.id.parking_space_title);
        }
    }
}
