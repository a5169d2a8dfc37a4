/*
 * Keeps an ordered list of delegates and dispatches by view type. getItemViewType asks each
 * delegate in registration order whether it handles a position, and the create and bind calls then
 * pick delegates whose viewType matches.
 */
package edu.elnotor.utdservices.parking.managers

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import edu.elnotor.utdservices.parking.delegates.AdapterDelegate
import edu.elnotor.utdservices.parking.items.AdapterItem

class DelegatesManager : AdapterDelegatesManager<AdapterItem> {

    private val delegates = ArrayList<AdapterDelegate<AdapterItem>>()

    override fun addDelegate(delegate: AdapterDelegate<AdapterItem>): AdapterDelegatesManager<AdapterItem> {
        delegates.add(delegate)
        return this
    }

    override fun getItemViewType(items: List<AdapterItem>?, position: Int): Int {
        items?.let {
            for (delegate in delegates) {
                if (delegate.isForViewType(it, position)) {
                    return delegate.viewType
                }
            }
        }
        // Falls back to 0 when items is null or no delegate claims the position; with
        // ParkingAdapter's constants, 0 is the header type.
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        for (delegate in delegates) {
            if (delegate.viewType == viewType) {
                return delegate.onCreateViewHolder(parent)
            }
        }
        throw IllegalArgumentException("No delegate found")
    }

    override fun onBindViewHolder(items: List<AdapterItem>, position: Int,
                                  viewHolder: RecyclerView.ViewHolder) {
        val viewType = viewHolder.itemViewType
        // Every delegate whose viewType matches binds the holder, unlike onCreateViewHolder, which
        // stops at the first match.
        for (delegate in delegates) {
            if (delegate.viewType == viewType) {
                delegate.onBindViewHolder(items, position, viewHolder)
            }
        }
    }

}
