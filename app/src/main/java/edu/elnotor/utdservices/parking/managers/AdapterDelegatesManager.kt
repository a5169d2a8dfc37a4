/*
 * Defines how RecyclerView adapter calls are routed to per-view-type delegates; addDelegate
 * returns the manager so registrations can be chained.
 */
package edu.elnotor.utdservices.parking.managers

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import edu.elnotor.utdservices.parking.delegates.AdapterDelegate

interface AdapterDelegatesManager<T> {

    fun addDelegate(delegate: AdapterDelegate<T>): AdapterDelegatesManager<T>

    fun getItemViewType(items: List<T>?, position: Int): Int

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    fun onBindViewHolder(items: List<T>, position: Int, viewHolder: RecyclerView.ViewHolder)
}
