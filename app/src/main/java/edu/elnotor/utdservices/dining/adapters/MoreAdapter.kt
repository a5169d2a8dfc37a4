/*
 * Shows a fixed list of three social media links, each with a label and an icon, and opens the
 * row's URL through BetterBrowser when it is tapped. onBindViewHolder writes the text, icon and
 * URL for positions 0 to 2 into the holder. The holder's click listener then reads that URL back.
 */
package edu.elnotor.utdservices.dining.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import edu.elnotor.utdservices.R
import edu.elnotor.utdservices.browser.BetterBrowser

class MoreAdapter(val context: Context) : RecyclerView.Adapter<MoreAdapter.MoreViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreViewHolder {
        val inflater = LayoutInflater.from(context)
        val listItemView = inflater.inflate(R.layout.more_list_item, parent, false)

        return MoreViewHolder(listItemView)
    }

    override fun onBindViewHolder(viewHolder: MoreViewHolder, position: Int) {
        // Only positions 0, 1 and 2 are handled, matching getItemCount. Any other position would
        // leave the holder unchanged.
        when (position) {
            0 -> {
                viewHolder.textView.text = "UTD Auxiliary Services Facebook"
                viewHolder.imageView.setImageResource(R.drawable.ic_facebook)
                viewHolder.webUrl = "https://www.facebook.com/UTDAuxiliaryServices"
            }
            1 -> {
                viewHolder.textView.text = "UTD Auxiliary Services Twitter"
                viewHolder.imageView.setImageResource(R.drawable.ic_twitter)
                viewHolder.webUrl = "https://twitter.com/UTDAuxiliarySvs"
            }
            2 -> {
                viewHolder.textView.text = "UTD Auxiliary Services Instagram"
                viewHolder.imageView.setImageResource(R.drawable.ic_instagram)
                viewHolder.webUrl = "https://www.instagram.com/utdauxiliaryservices"
            }
        }
    }

    override fun getItemCount(): Int {
        // Must stay in step with the cases handled in onBindViewHolder.
        return 3
    }

    class MoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Stays null until the holder is first bound, so a click on an unbound row does nothing.
         * Each rebind overwrites it.
         */
        var webUrl: String? = null

        init {
            view.setOnClickListener {
                // The local copy lets Kotlin smart-cast the mutable property to non-null.
                val webUrl = webUrl
                if (webUrl != null) {
                    val bb = BetterBrowser()
                    bb.show(view.context, webUrl)
                }
            }
        }

        /**
         * These are set after the init block runs. That order is fine, because the click lambda
         * only runs after construction and does not use them.
         */
        val imageView = view.findViewById<ImageView>(R.id.more_item_imageview)
        val textView = view.findViewById<TextView>(R.id.more_item_textview)
    }
}
