/*
 * Shows every dining venue in a list with a SearchView above it. onViewCreated wires the search
 * listener first, then loads venues from DiningData inside DoAsync and builds and attaches
 * LocationsAdapter via runOnUiThread. Each query change or submit feeds the adapter's filter;
 * before the adapter exists these calls do nothing.
 */
package edu.elnotor.utdservices.dining.fragments

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import edu.elnotor.utdservices.R
import edu.elnotor.utdservices.dining.adapters.LocationsAdapter
import edu.elnotor.utdservices.dining.database.DiningData
import edu.elnotor.utdservices.dining.models.DiningVenue
import edu.elnotor.utdservices.dining.utils.DoAsync

import kotlinx.android.synthetic.main.fragment_locations.*

class LocationsFragment : Fragment() {

    private var adapter: LocationsAdapter? = null
    private var searchView: SearchView? = null
    // Assigned by setupData before setupAdapter reads it; reading it earlier throws, as for any
    // unset lateinit.
    internal lateinit var venues: List<DiningVenue>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_locations, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSearch()
        setupInterface()
    }

    // Empties the query without submitting, drops focus and collapses the view; the ?. calls skip
    // all this once the view is gone.
    fun clearSearchView() {
        search_edit_text?.setQuery("", false)
        search_edit_text?.clearFocus()
        search_edit_text?.isIconified = true
    }

    private fun setupInterface() {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // Without a host context nothing is set up, and the list stays empty.
        val context = context ?: return
        setRecyclerViewLayout(context)
        DoAsync {
            setupData(context)
            // If the fragment is detached by then, activity is null and the adapter is never
            // built.
            activity?.run {
                runOnUiThread {
                    setupAdapter(context, venues)
                    setRecyclerViewAdapter(context)
                }
            }
        }.execute()
    }

    private fun setRecyclerViewLayout(context: Context) {
        dining_locations_recycler_view.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    internal fun setupData(context: Context) {
        venues = DiningData.getDiningVenues(context)
    }

    internal fun setupAdapter(context: Context, venues: List<DiningVenue>) {
        adapter = LocationsAdapter(context, venues)
    }

    internal fun setRecyclerViewAdapter(context: Context) {
        // Null once the view is gone (the tab left before the load ended); a new view loads again.
        dining_locations_recycler_view?.adapter = adapter
    }

    private fun setupSearch() {
        val searchManager = (activity ?: return).getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView = search_edit_text
        // Ties the SearchView to the host activity's searchable configuration.
        searchView?.setSearchableInfo(searchManager.getSearchableInfo((context as Activity).componentName))
        // Lifts SearchView's width cap so it can fill the available width.
        searchView?.maxWidth = Int.MAX_VALUE
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submit filters too; returning false lets SearchView still run its default submit
            // action.
            override fun onQueryTextSubmit(query: String): Boolean {
                adapter?.filter?.filter(query)
                return false
            }

            // Filtering on every change updates the list with each keystroke.
            override fun onQueryTextChange(query: String): Boolean {
                adapter?.filter?.filter(query)
                return false
            }
        })
    }
}
