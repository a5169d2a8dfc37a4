/*
 * Shows a list of food trucks narrowed to the ones open on one chosen day, and opens a detail
 * screen when a row is tapped. foodTrucks holds every venue, and updateCurrentDate rebuilds
 * filteredFoodTrucks from it. The item count, binding and clicks all read only the filtered list.
 * That list starts empty, so no rows appear until updateCurrentDate runs. A row click goes through
 * listener, which init sets to a FoodTruckListener that starts DiningDetailActivity with the
 * venue's id under the "venueId" extra.
 */
package edu.elnotor.utdservices.dining.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import edu.elnotor.utdservices.R
import edu.elnotor.utdservices.dining.DiningDetailActivity
import edu.elnotor.utdservices.dining.models.DiningVenue
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class FoodTruckAdapter(
    val context: Context, var foodTrucks: List<DiningVenue>
) : RecyclerView.Adapter<FoodTruckAdapter.FoodTruckViewHolder>() {

    companion object {
        const val LAYOUT_RES_ID = R.layout.food_truck_list_item
    }

    /**
     * Cleared and refilled in place by updateCurrentDate. The positions RecyclerView hands out
     * index into this list, not into foodTrucks.
     */
    private var filteredFoodTrucks: ArrayList<DiningVenue> = ArrayList()

    private lateinit var listener: FoodTruckAdapterListener

    init {
        initializeListener()
    }

    override fun getItemCount(): Int {
        return filteredFoodTrucks.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FoodTruckAdapter.FoodTruckViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(LAYOUT_RES_ID, viewGroup, false)
        return FoodTruckViewHolder(view)
    }

    override fun onBindViewHolder(holder: FoodTruckViewHolder, position: Int) {
        // A position past the end leaves the holder showing what it had before, instead of
        // throwing.
        if (position >= filteredFoodTrucks.size) {
            return
        }
        val foodTruck = filteredFoodTrucks[position]
        setupInterface(holder, foodTruck)
    }

    /**
     * Initializes a FoodTruckListener object
     */
    fun initializeListener() {
        // Calling this again replaces the listener. Holders read the field at click time, so
        // existing rows use the new one.
        listener = FoodTruckListener(context)
    }

    private fun setupInterface(holder: FoodTruckViewHolder, foodTruck: DiningVenue) {
        holder.textView.text = foodTruck.name
        // logoUrl is appended to the image server's address (R.string.image_base_url).
        Picasso.get()
            .load(context.getString(R.string.image_base_url) + foodTruck.logoUrl)
            .into(holder.imageView)
    }

    //used by inner class FoodTruckViewHolder on click
    interface FoodTruckAdapterListener {
        fun onItemSelected(location: DiningVenue)
    }

    //this class sends information from adapter to activity
    class FoodTruckListener(val context: Context) : FoodTruckAdapterListener {
        override fun onItemSelected(location: DiningVenue) {
            val launchFoodTruckDetailsIntent = Intent(context, DiningDetailActivity::class.java)
            launchFoodTruckDetailsIntent.putExtra("venueId", location.id)
            context.startActivity(launchFoodTruckDetailsIntent)
        }
    }

    /**
     * Swaps in the new source list, then refilters it for date so the shown rows match the new
     * data.
     */
    private fun updateDataSet(foodTrucks: List<DiningVenue>, date: Date) {
        this.foodTrucks = foodTrucks
        updateCurrentDate(date)
    }

    fun updateCurrentDate(date: Date) {
        filteredFoodTrucks.clear()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd");

        // Keep the food trucks that are open on the given date.
        foodTrucks.forEach { diningVenue ->
            val openDays = diningVenue.openDays
            // A venue whose openDays is null is skipped. A venue is added once for each matching
            // entry, so a day listed twice adds it twice.
            openDays?.forEach {
                // Both dates are formatted back to yyyy-MM-dd before comparing, so only the
                // calendar day counts and the time of day in date is ignored. An entry that does
                // not fit the pattern makes parse throw ParseException out of this method.
                val openDay = simpleDateFormat.parse(it)
                if (simpleDateFormat.format(date) == simpleDateFormat.format(openDay)) {
                    filteredFoodTrucks.add(diningVenue)
                }
            }
        }
        // Any row may have changed, so every row is rebound.
        notifyDataSetChanged()
    }

    inner class FoodTruckViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val imageView = view.findViewById<ImageView>(R.id.food_truck_item_imageview)
        val textView = view.findViewById<TextView>(R.id.food_truck_item_textview)

        init {
            // The position is read when the click happens, so the venue matches the row the holder
            // shows at that moment.
            view.setOnClickListener { listener.onItemSelected(filteredFoodTrucks[adapterPosition]) }
        }
    }
}
