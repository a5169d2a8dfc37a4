/*
 * Lists dining venues with name, place, open status and logo, narrows them by a name search, and
 * opens a venue's detail screen on tap. locations is the full source list. filteredLocations is
 * what the count, binding and clicks use, and it starts as a copy of locations. The Filter from
 * getFilter builds a new list off the main thread, and publishResults swaps it in and redraws.
 * Taps go through listener, a LocationsListener that starts DiningDetailActivity with the venue's
 * id under "venueId".
 */
package edu.elnotor.utdservices.dining.adapters

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import edu.elnotor.utdservices.R
import edu.elnotor.utdservices.dining.DiningDetailActivity
import edu.elnotor.utdservices.dining.models.DiningVenue
import java.util.Locale

class LocationsAdapter(
    val context: Context,
    val locations: List<DiningVenue>
) :
    RecyclerView.Adapter<LocationsAdapter.LocationsViewHolder>(), Filterable {

    /**
     * Set in init by initializeLists before any binding. After a filter run it holds whatever
     * publishResults stored; for an empty query that is locations itself, not a copy.
     */
    private lateinit var filteredLocations: List<DiningVenue>

    private lateinit var listener: LocationsAdapterListener

    init {
        initializeListener()
        initializeLists()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): LocationsViewHolder {
        val inflater = LayoutInflater.from(context)
        val listItemView = inflater.inflate(R.layout.dining_list_item, viewGroup, false)

        return LocationsViewHolder(listItemView)
    }

    override fun onBindViewHolder(holder: LocationsViewHolder, position: Int) {
        val location = filteredLocations[position]
        holder.restaurantName.text = location.name

        // The category is lowercased first, so "Online" or "ONLINE" also gets the fixed online
        // text.
        when (location.category.toLowerCase(Locale.getDefault())) {
            "online" -> {
                holder.restaurantLocation.text = "Starship and Boost App Only"
            }
            else -> {
                val room = location.room
                // With no room the text is set to null, which clears any text left over from a
                // recycled row.
                holder.restaurantLocation.text =
                    if (room != null) "${room.building} ${room.name}" else null
            }
        }
        // A null openStatus is shown as "Closed"; any other value is shown as given.
        if (location.openStatus == null) {
            holder.restaurantHours.text = "Closed"
        } else {
            holder.restaurantHours.text = location.openStatus
        }
        // The logo path is appended to the image server base from R.string.image_base_url, and
        // Picasso fills the image view asynchronously.
        Picasso.get()
            .load(context.getString(R.string.image_base_url) + location.logoUrl)
            .into(holder.restaurantImage)
    }

    override fun getItemCount(): Int {
        return filteredLocations.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                // A null query becomes the text "null" through Kotlin's nullable toString, and it
                // is then matched as a name substring.
                val charString = charSequence.toString()
                Log.d("LocationAdapter", "charString: $charString")

                // An empty query restores the full list. Otherwise names are matched
                // case-insensitively by substring; for example, "caf" matches "Cafe". The result
                // stays local here: only publishResults, on the main thread, swaps the shown list.
                val filteredLocations = if (charString.isEmpty()) {
                    locations
                } else {
                    val filteredList = ArrayList<DiningVenue>()

                    locations
                        .filter {
                            (it.name.toLowerCase().contains(charString.toLowerCase()))
                        }
                        .forEach {
                            filteredList.add(it)
                        }

                    filteredList
                }

                Log.d("LocationAdapter", "locations.size: ${locations.size}")
                Log.d("LocationAdapter", "filteredLocations.size: ${filteredLocations.size}")

                return getFilterResults(filteredLocations)
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                // The cast relies on values being the list set by getFilterResults. A null
                // filterResults throws at the !!.
                filteredLocations = filterResults!!.values as MutableList<DiningVenue>

                Log.d("LocationAdapter", "filteredLocations.size: ${filteredLocations.size}")

                // The new list can differ at any position, so all rows are rebound.
                notifyDataSetChanged()
            }

            fun getFilterResults(filteredLocations: List<DiningVenue>): FilterResults {
                val filterResults = FilterResults()
                filterResults.values = filteredLocations

                return filterResults
            }
        }
    }

    fun initializeListener() {
        listener = LocationsListener(context)
    }

    fun initializeLists() {
        // toMutableList copies locations, so the shown list is separate from the source until a
        // filter result is published.
        filteredLocations = locations.toMutableList()
    }

    fun getFilteredLocationsList(): List<DiningVenue> {
        // Returns the current field. Later filter runs replace this list with a new one rather
        // than changing it.
        return filteredLocations
    }

    interface LocationsAdapterListener {
        fun onSearchedItemSelected(location: DiningVenue)
    }

    //this class sends info from adapter to activity
    inner class LocationsListener(val context: Context) : LocationsAdapterListener {
        override fun onSearchedItemSelected(location: DiningVenue) {
            val launchDetailsActivityIntent = Intent(context, DiningDetailActivity::class.java)
            launchDetailsActivityIntent.putExtra("venueId", location.id)
            context.startActivity(launchDetailsActivityIntent)
        }
    }

    inner class LocationsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val restaurantImage = view.findViewById<AppCompatImageView>(R.id.restaurant_image)
        val restaurantName = view.findViewById<TextView>(R.id.restaurant_name)
        val restaurantLocation = view.findViewById<TextView>(R.id.restaurant_location)
        val restaurantHours = view.findViewById<TextView>(R.id.restaurant_hours)

        init {
            view.setOnClickListener {
                // The check avoids indexing into an empty list. Otherwise adapterPosition picks
                // the venue the row shows at click time.
                if (filteredLocations.isNotEmpty()) {
                    listener.onSearchedItemSelected(filteredLocations[adapterPosition])
                }
            }
        }
    }
}
