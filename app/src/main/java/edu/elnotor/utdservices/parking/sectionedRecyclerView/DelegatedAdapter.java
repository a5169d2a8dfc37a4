/*
 * RecyclerView adapter that holds the item list and hands view-type lookup, holder creation and
 * binding to a DelegatesManager, passing it the list and the position. Subclasses reach the
 * manager through the protected field.
 */
package edu.elnotor.utdservices.parking.sectionedRecyclerView;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import edu.elnotor.utdservices.parking.items.AdapterItem;
import edu.elnotor.utdservices.parking.managers.DelegatesManager;

import java.util.List;

public abstract class DelegatedAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied; it must be non-null because getItemCount calls size on it.
     */
    private List<AdapterItem> items;
    protected DelegatesManager delegatesManager = new DelegatesManager();

    public DelegatedAdapter(List<AdapterItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return delegatesManager.getItemViewType(items, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return delegatesManager.onCreateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        delegatesManager.onBindViewHolder(items, i, viewHolder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Swaps in the whole new list and asks for a full rebind of every row.
     */
    public void updateData(List<AdapterItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
