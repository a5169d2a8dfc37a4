/*
 * Draws parking data rows: for each ParkingRowItem it colours a permit cell and a space cell and
 * writes their texts. Like the header delegate, it takes a raw List and selects positions by item
 * class. The casts in onBindViewHolder hold only for positions it has claimed.
 */
package edu.elnotor.utdservices.parking.delegates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.parking.items.AdapterItem;
import edu.elnotor.utdservices.parking.items.ParkingRowItem;

import java.util.List;

public class ParkingRowDelegate implements AdapterDelegate<AdapterItem> {
    private int viewType;

    public ParkingRowDelegate(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public boolean isForViewType(List items, int position) {
        // Only ParkingRowItem positions belong to this delegate; any other item bound here would
        // make the cast in onBindViewHolder throw.
        return items.get(position) instanceof ParkingRowItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.parking_row_item_view, parent, false);
        return new ParkingRowViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(List items, int position, RecyclerView.ViewHolder holder) {
        ParkingRowItem item = (ParkingRowItem) items.get(position);
        ParkingRowViewHolder viewHolder = (ParkingRowViewHolder) holder;

        // setBackgroundColor expects a packed ARGB colour int, so the item getters must return
        // resolved colours, not resource ids.
        viewHolder.permitLayout.setBackgroundColor(item.getPermitBgColor());
        viewHolder.spaceLayout.setBackgroundColor(item.getSpaceBgColor());
        viewHolder.permitText.setText(item.getPermitText());
        viewHolder.spaceText.setText(item.getSpaceText());
    }

    public class ParkingRowViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout permitLayout;
        public ConstraintLayout spaceLayout;
        public TextView permitText;
        public TextView spaceText;

        public ParkingRowViewHolder(View itemView) {
            super(itemView);

            // The holder fields cache the two cell layouts and their texts, looked up once when
            // the row is created.
            permitLayout = itemView.findViewById(R.id.parking_row_permit_layout);
            spaceLayout = itemView.findViewById(R.id.parking_row_space_layout);
            permitText = itemView.findViewById(R.id.parking_row_permit_text);
            spaceText = itemView.findViewById(R.id.parking_row_space_text);
        }
    }
}
