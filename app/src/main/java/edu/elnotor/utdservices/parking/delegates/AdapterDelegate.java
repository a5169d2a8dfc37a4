/*
 * Contract for drawing one kind of list item: a delegate reports its view type, claims the
 * positions it matches, and creates and binds its holders.
 */
package edu.elnotor.utdservices.parking.delegates;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface AdapterDelegate<T> {
    int getViewType();
    boolean isForViewType(List<T> items, int position);
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);
    void onBindViewHolder(List<T> items, int position, RecyclerView.ViewHolder holder);
}
