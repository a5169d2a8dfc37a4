/*
 * Fills a vertical RecyclerView with a MoreAdapter once the fragment's view exists; the adapter's
 * constructor takes only a context, with no data passed in.
 */
package edu.elnotor.utdservices.dining.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import edu.elnotor.utdservices.R
import edu.elnotor.utdservices.dining.adapters.MoreAdapter

import kotlinx.android.synthetic.main.fragment_more.*

class MoreFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after inflation because more_recycler_view is looked up from the fragment's view.
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // A detached fragment has no context, so the list is left unset.
        val context = context ?: return

        val moreRecyclerView = more_recycler_view
        moreRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        moreRecyclerView.adapter = MoreAdapter(context)
    }

}
