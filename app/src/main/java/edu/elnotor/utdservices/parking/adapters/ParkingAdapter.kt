/*
 * Drives a RecyclerView of parking entries by handing each adapter callback to a DelegatesManager
 * that holds a header delegate and a row delegate. The manager picks the view type for a position,
 * builds the holder for that type and binds it, while the adapter only owns the item list.
 * updateData refills that same list in place and redraws everything, so the list given to the
 * constructor is shared and changed.
 */
package edu.elnotor.utdservices.parking.adapters

import android.util.Log
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import edu.elnotor.utdservices.parking.delegates.ParkingHeaderDelegate
import edu.elnotor.utdservices.parking.delegates.ParkingRowDelegate
import edu.elnotor.utdservices.parking.items.AdapterItem
import edu.elnotor.utdservices.parking.managers.DelegatesManager

class ParkingAdapter(private val items: MutableList<AdapterItem>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var delegatesManager: DelegatesManager = DelegatesManager()

    /**
     * Registration order matters: the manager asks delegates in this order, so the header delegate
     * is asked first for every position.
     */
    init {
        delegatesManager.addDelegate(ParkingHeaderDelegate(VIEW_TYPE_HEADER))
        delegatesManager.addDelegate(ParkingRowDelegate(VIEW_TYPE_ROW))
    }

    override fun getItemViewType(position: Int): Int {
        return delegatesManager.getItemViewType(items, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegatesManager.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items?.let { delegatesManager.onBindViewHolder(it, position, holder) }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Only logs when either list is null; an adapter built with a null list never gets data,
     * because the list is never replaced.
     */
    fun updateData(newData: List<AdapterItem>?) {
        if(newData != null){
            if (items != null) {
                items.clear()
                items.addAll(newData)
                notifyDataSetChanged()
            } else if (debug) {
                Log.e(TAG, "updateData(...) – items list is null.");
            }
        } else if (debug) {
            Log.e(TAG, "update(...) – parameter list is null.");
        }
    }

    //
    // Static
    //

    companion object {

        var debug = false

        private const val TAG = "ParkingAdapter"
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ROW = 1
    }
}
