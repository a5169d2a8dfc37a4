/*
 * Shows dining venues as rows in a RecyclerView list, each row with the venue's name, where it is,
 * its current open status and a logo loaded from the network. The adapter inflates rows, fills
 * them in setupInterface, and sends row taps to a listener. The listener is set up in the init
 * block when the adapter is built. The ViewHolder is an inner class, so its click handler reads
 * the adapter's current venues list and listener. The default listener opens the detail screen for
 * the tapped venue.
 */
package edu.elnotor.utdservices.dining.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import edu.elnotor.utdservices.R
import edu.elnotor.utdservices.dining.DiningDetailActivity
import edu.elnotor.utdservices.dining.models.DiningVenue

import java.util.Locale

class OpenNowAdapter(val context: Context, var venues: List<DiningVenue>) : RecyclerView.Adapter<OpenNowAdapter.OpenNowViewHolder>() {
    /**
     * Set only by initializeListener, which the init block calls, so it is ready before any row
     * can be tapped.
     */
    private lateinit var listener: OpenNowAdapterListener
    override fun getItemCount(): Int {
        return venues.size
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenNowViewHolder {
        val view: View = LayoutInflater.from(context).inflate(LAYOUT_RES_ID, parent, false)

        return OpenNowViewHolder(view)
    }
    override fun onBindViewHolder(holder: OpenNowViewHolder, position: Int) {
        // A position past the end leaves the recycled row showing whatever it last held.
        if (position >= venues.size)
            return

        setupInterface(holder, venues[position])
    }
    /**
     * Can be called again to put back the default listener, which starts a new activity from the
     * adapter's context.
     */
    fun initializeListener() {
        listener = OpenNowListener(context)
    }
    private fun setupInterface(holder: OpenNowViewHolder, venue: DiningVenue) {
        holder.restaurantName.text = venue.name
        // The category is lower-cased before the check, so "Online" and "ONLINE" both match.
        // Otherwise the text is "building room", or null when the venue has no room, which leaves
        // the field blank.
        if (venue.category.toLowerCase(Locale.getDefault()) == "online") {
            holder.restaurantLocation.text = "Starship and Boost App Only"
        } else {
             holder.restaurantLocation.text = venue.room?.let { room -> room.building + " " + room.name }
        }
        // openStatus is shown unchanged, with no text put in its place when it is null.
        val hours = venue.openStatus
        holder.restaurantHours.text = hours
        // The image URL is the image_base_url string resource with the venue's logoUrl appended to
        // it.
        Picasso.get()
                .load(context.getString(R.string.image_base_url) + venue.logoUrl)
                .into(holder.restaurantImage)
    }
    /**
     * Replaces the whole list and redraws every row, because it does not say which items changed.
     */
    private fun updateDataSet(venues: List<DiningVenue>) {
        this.venues = venues
        notifyDataSetChanged()
    }
    interface OpenNowAdapterListener {
        fun onItemSelected(location: DiningVenue)
    }
    inner class OpenNowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val restaurantImage: AppCompatImageView = view.findViewById(R.id.restaurant_image)
        val restaurantName: TextView = view.findViewById(R.id.restaurant_name)
        val restaurantLocation: TextView = view.findViewById(R.id.restaurant_location)
        val restaurantHours: TextView = view.findViewById(R.id.restaurant_hours)

        init {
            view.setOnClickListener {
                // adapterPosition is read when the tap happens, so it points to the row's current
                // item rather than the one it was first bound to.
                listener.onItemSelected(venues[adapterPosition])
            }
        }
    }
    class OpenNowListener(val context: Context) : OpenNowAdapterListener {
        override fun onItemSelected(location: DiningVenue) {
            val intent = Intent(context, DiningDetailActivity::class.java)
            // The detail screen gets only the venue id, under the key "venueId".
            intent.putExtra("venueId", location.id)
            context.startActivity(intent)
        }
    }
    companion object {
        const val LAYOUT_RES_ID = R.layout.dining_list_item
    }
    init {
        initializeListener()
    }
}
