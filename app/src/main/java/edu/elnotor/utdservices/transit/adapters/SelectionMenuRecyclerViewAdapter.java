package edu.elnotor.utdservices.transit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.elnotor.utdservices.R;

import java.util.List;

/**
 * Lists bus names in the selection menu and reports row clicks to an optional listener.
 */
public class SelectionMenuRecyclerViewAdapter extends RecyclerView.Adapter<SelectionMenuRecyclerViewAdapter.SelectionMenuViewHolder> {

    private List<String> buses;
    private LayoutInflater inflater;
    private ItemClickListener clickListener;

    /**
     * This constructor intializes the inflater and the list of buses that we are going to see
     * @param context the context
     * @param buses the list of buses
     */
    public SelectionMenuRecyclerViewAdapter(Context context, List<String> buses) {
        this.inflater = LayoutInflater.from(context);
        // Keeps the caller's list itself, not a copy. Later changes to it appear only after the
        // adapter is notified.
        this.buses = buses;
    }

    // inflates the row layout from xml when needed
    @Override
    public SelectionMenuRecyclerViewAdapter.SelectionMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only for layout params.
        View view = inflater.inflate(R.layout.row_busselection, parent, false);
        return new SelectionMenuRecyclerViewAdapter.SelectionMenuViewHolder(view);

    }

    // binds the data from List to the view in each cell
    @Override
    public void onBindViewHolder(SelectionMenuRecyclerViewAdapter.SelectionMenuViewHolder holder, int position) {
        String bus = buses.get(position);
        holder.busNameTextView.setText(bus);

    }

    // total number of cells
    @Override
    public int getItemCount() {
        return buses.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class SelectionMenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView busNameTextView;

        SelectionMenuViewHolder(View itemView) {
            super(itemView);
            busNameTextView = itemView.findViewById(R.id.busNameTextView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position can be RecyclerView.NO_POSITION (-1) while the row is being removed,
            // and it is passed on unchanged. Clicks are ignored when no listener is set.
            if (clickListener != null) clickListener.onItemClick(v, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Positions past the end are clamped to the last item; with 5 buses, position 7 returns index
     * 4. Negative positions are not clamped. On an empty list the index is -1 and get throws.
     */
    public String getItemAtPosition(int position)
    {
        if(position >= getItemCount()){
            return buses.get(getItemCount() - 1);
        }
        return buses.get(position);
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
