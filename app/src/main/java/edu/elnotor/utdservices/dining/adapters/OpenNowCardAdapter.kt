/*
 * Shows dining venues as swipeable cards in a ViewPager. Each card has the venue's name, location,
 * hours, logo, a directions button and a details button. instantiateItem inflates a fresh card,
 * adds it to the pager and fills it through bind. The card's view is returned as the page key,
 * which isViewFromObject and destroyItem depend on. Callers can map a page position to its venue
 * and back by venue name.
 */
package edu.elnotor.utdservices.dining.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.squareup.picasso.Picasso

import edu.elnotor.utdservices.R
import edu.elnotor.utdservices.dining.DiningDetailActivity
import edu.elnotor.utdservices.dining.models.DiningVenue

import java.util.Locale

class OpenNowCardAdapter(val context: Context, var venues: List<DiningVenue>) : PagerAdapter() {
    override fun getCount(): Int {
        return venues.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The card is inflated without attaching it, then added by hand, because a PagerAdapter
        // must add its page to the container itself.
        val view = LayoutInflater.from(context).inflate(LAYOUT_RES_ID, container, false)
        container.addView(view)
        val venue = venues[position]
        bind(venue, view)
        // The view itself is the page key, so isViewFromObject only has to check identity.
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun isViewFromObject(view: View, other: Any): Boolean {
        return view === other
    }

    private fun bind(venue: DiningVenue, view: View) {
        val name: TextView = view.findViewById(R.id.card_name)
        name.text = venue.name
        val location: TextView = view.findViewById(R.id.card_location)
        if (venue.category.toLowerCase(Locale.getDefault()) == "online") {
            location.text = "Starship and Boost App Only"
        } else {
            location.text = venue.room?.let { room -> room.building + " " + room.name }
        }
        val time: TextView = view.findViewById(R.id.card_time)
        val hours = venue.openStatus
        // Unlike the list adapter, a null open status is shown as "Closed".
        if (hours == null) {
            time.text = "Closed"
        } else {
            time.text = hours
        }
        val image: ImageView = view.findViewById(R.id.card_image)
        Picasso.get()
                .load(context.getString(R.string.image_base_url) + venue.logoUrl)
                .into(image)
        // Each card is inflated fresh, so hiding the button here cannot carry over to another
        // venue's card.
        if (venue.category.toLowerCase(Locale.getDefault()) == "online") {
            val direction: Button = view.findViewById(R.id.directions_button)
            direction.visibility = View.GONE
        } else {
            val direction: Button = view.findViewById(R.id.directions_button)
            direction.setOnClickListener {
                openDirections(venue)
            }
        }
        val details: Button = view.findViewById(R.id.details_button)
        details.setOnClickListener {
            openDetails(venue)
        }
    }

    private fun openDirections(venue: DiningVenue) {
        var latitude = venue.latitude
        var longitude = venue.longitude
        // Fall back to the room's coordinates when the venue has none
        if (venue.latitude == "" || venue.longitude == "") {
            val room = venue.room
            if (room != null) {
                latitude = room.latitude
                longitude = room.longitude
            }
        }
        // If either coordinate is still empty, the tap does nothing.
        if (latitude != "" && longitude != "") {
            val gmmIntentUri = Uri.parse("google.navigation:q=$latitude,$longitude")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            // Sets the Google Maps package so the navigation URI goes to that app and no other.
            mapIntent.setPackage("com.google.android.apps.maps")
            context.startActivity(mapIntent)
        }
    }

    private fun openDetails(venue: DiningVenue) {
        val intent = Intent(context, DiningDetailActivity::class.java)
        intent.putExtra("venueId", venue.id)
        context.startActivity(intent)
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    fun getVenueForPosition(position: Int): DiningVenue {
        return venues[position]
    }

    /**
     * Returns the index of the first venue whose name matches exactly, or null when no venue
     * matches.
     */
    fun getPositionForVenueWithName(name: String): Int? {
        for (venue in venues) {
            if (venue.name == name) {
                return venues.indexOf(venue)
            }
        }
        return null
    }

    companion object {
        const val LAYOUT_RES_ID = R.layout.open_now_card
    }
}
