package edu.elnotor.utdservices.dining.fragments

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout

import edu.elnotor.utdservices.R
import edu.elnotor.utdservices.dining.adapters.OpenNowAdapter
import edu.elnotor.utdservices.dining.adapters.OpenNowCardAdapter
import edu.elnotor.utdservices.dining.database.DiningData
import edu.elnotor.utdservices.dining.layouts.CustomCoordinatorLayout
import edu.elnotor.utdservices.dining.models.DiningRoom
import edu.elnotor.utdservices.dining.models.DiningVenue

import java.util.Locale

/*
* A Fragment that displays dining venues that are currently open in a RecyclerView and a ViewPager
* for Cards.
*
* Open venues with known coordinates are also shown as markers on a map. Selecting a marker shows
* the matching card, and selecting a card highlights the matching marker.
*
* Dining data is loaded using DiningData in the Database package.
* */
class OpenNowFragment : Fragment(), OnMapReadyCallback {

    private var venues: List<DiningVenue>? = null

    private var adapter: OpenNowAdapter? = null
    private var cardAdapter: OpenNowCardAdapter? = null

    private lateinit var mapView: GoogleMap

    private var mapMarkers = ArrayList<Marker>()

    private var loadVenuesAsyncTask: LoadVenuesAsyncTask? = null

    private val initialMapLatLng = LatLng(32.9865145, -96.751094)
    private val initialMapZoom = 14.9f

    /*
    * When the fragment is created the fragment_open_now.xml layout file is loaded into the fragment.
    * */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_open_now, container, false)
    }

    /*
    * When the fragment's view is created, the venues are loaded, the card viewpager is set up
    * and the map is requested.
    * */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These steps need the view to exist, which is why they run in onViewCreated rather than
        // onCreateView.
        loadVenues()
        setupCardViewpager()
        getMap()
    }

    /*
    * Loads all dining venues that are open now on an AsyncTask.
    * */
    private fun loadVenues() {
        val context = context
        // If the fragment is not attached, nothing is loaded and the recycler is left without a
        // layout manager.
        if (context != null) {
            setRecyclerViewLayout(context)

            // The task keeps references to this fragment and context until it finishes.
            loadVenuesAsyncTask = LoadVenuesAsyncTask(this, context).apply { execute() }
        }
    }

    /*
    * A load still running when the view goes must not reach the view (or the resources, once
    * detached); a new view loads again.
    * */
    override fun onDestroyView() {
        loadVenuesAsyncTask?.cancel(false)
        super.onDestroyView()
    }

    /*
    * Given a reference to the context, it creates the LinearLayoutManager for the RecyclerView
    * and sets an OnScrollListener to it.
    * */
    private fun setRecyclerViewLayout(context: Context) {
        val recycler = requireView().findViewById<RecyclerView>(R.id.opennow_recycler_view)
        recycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        hideCardViewpager()

        // set an OnScrollListener to be able to determine when a user is exploring the recycler
        // view.
        requireView().findViewById<RecyclerView>(R.id.opennow_recycler_view)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Any scroll state change, including returning to idle, hides the cards.
                        hideCardViewpager()
                    }
                })
    }

    /*
    * Shows the "all closed" view when no venues are open, and the venue layout otherwise.
    * */
    private fun areVenuesAvailable() {
        // Only an empty list shows the all-closed view. A null list, meaning nothing has loaded
        // yet, keeps the venue layout visible.
        if (venues != null && venues!!.size == 0) {
            requireView().findViewById<CustomCoordinatorLayout>(R.id.dining_opennow_coordinator_layout).visibility = View.GONE
            requireView().findViewById<View>(R.id.open_now_dining_all_closed_view).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CustomCoordinatorLayout>(R.id.dining_opennow_coordinator_layout).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.open_now_dining_all_closed_view).visibility = View.GONE
        }
    }

    /*
    * Notifies the adapters of any possible data changes.
    * */
    private fun updateAdapters() {
        adapter?.notifyDataSetChanged()
        cardAdapter?.notifyDataSetChanged()
    }

    /*
    * Sets the adapter and cardAdapter variables that correspond to their own custom adapter objects.
    * */
    private fun setupAdapters(context: Context, venues: List<DiningVenue>) {
        adapter = OpenNowAdapter(context, venues)
        cardAdapter = OpenNowCardAdapter(context, venues)
    }

    /*
    * Given a reference to the Context, it sets the adapter to the RecyclerView.
    * */
    private fun setRecyclerViewAdapter(context: Context) {
        val recycler = requireView().findViewById<RecyclerView>(R.id.opennow_recycler_view)
        recycler.adapter = adapter
    }

    /*
    * Given a reference to the Context, it sets the adapter to the ViewPager.
    * */
    private fun setViewPagerAdapter(context: Context) {
        val viewPager = requireView().findViewById<ViewPager>(R.id.open_now_card_viewpager)
        viewPager.adapter = cardAdapter
    }

    /*
    * Once data is loaded, this function ensures it gets set to its corresponding view objects.
    * */
    fun dataLoaded() {
        val context = context
        if (context != null) {
            areVenuesAvailable()
            // venues was assigned in onPostExecute just before dataLoaded runs, so the non-null
            // assertion holds on that path.
            setupAdapters(context, venues!!)
            setRecyclerViewAdapter(context)
            setViewPagerAdapter(context)
        }

        // This still runs when the context is null. Adapters that were never created are skipped
        // by the safe calls.
        updateAdapters()
        updateMapMarkers()
    }

    private fun getMap() {
        (childFragmentManager.findFragmentById(R.id.open_now_map_view) as SupportMapFragment)
            .getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        // The cast turns a null map into an immediate failure here, so mapView is never left
        // holding null.
        mapView = googleMap as GoogleMap

        setupMap()
        // The venues may have loaded before the map was ready.
        updateMapMarkers()
    }

    private fun setupMap() {
        val update = CameraUpdateFactory.newLatLngZoom(initialMapLatLng, initialMapZoom)
        mapView.animateCamera(update)
    }

    private fun selectMapMarker(mapMarker: Marker) {
        mapMarker.showInfoWindow()
        // This pans the camera to the marker over 250 ms without changing the zoom, and no
        // completion callback is used.
        mapView.animateCamera(CameraUpdateFactory.newLatLng(mapMarker.position), 250, null)
    }

    /*
    * Updates the map markers with the currently open venues on the map fragment view.
    * */
    private fun updateMapMarkers() {
        if (!::mapView.isInitialized) return
        venues?.forEach { venue ->
            var latitude = venue.latitude
            var longitude = venue.longitude

            // If latitude and longitude attributes are empty, we check to see if the Venue is in a
            // room. If it is, we can access the DiningRoom's latitude and longitude attributes.
            if (venue.latitude == "" || venue.longitude == "") {
                val room: DiningRoom? = venue.room
                if (room != null) {
                    latitude = room.latitude
                    longitude = room.longitude
                }
            }

            // As long as we have coordinates from either the Venue or DiningRoom, we can place a
            // map marker on the map.
            if (latitude != "" && longitude != ""){
                // Set color of the map marker according to its category (i.e. green for online
                // venues, orange otherwise)
                val color = if (venue.category.toLowerCase(Locale.getDefault()) == "online") {
                    this.resources.getColor(R.color.green)
                } else {
                    resources.getColor(R.color.new_flame_orange)
                }

                // Add Venue as a map marker
                val mapMarker = mapView.addMarker(
                    MarkerOptions()
                        .position(LatLng(latitude.toDouble(), longitude.toDouble()))
                        .title(venue.name)
                        .icon(BitmapDescriptorFactory.defaultMarker(convertToHue(color)))
                )

                // Add map marker to collection of map markers
                mapMarkers.add(mapMarker)

                // Set OnMarkerClickListener so that when we click on the map marker, it displays the
                // card for the corresponding Venue.
                mapView.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
                    // Returning false keeps the map's default marker behaviour, which shows the
                    // info window and moves the camera, alongside showing the card.
                    override fun onMarkerClick(mapMarker: Marker): Boolean {
                        showCardViewpager()

                        // get card index of current selected Venue
                        val correctPosition = cardAdapter?.let {
                            val venueTitle = mapMarker.title
                            it.getPositionForVenueWithName(venueTitle)
                        }

                        // if index was found, then user scrolls to that position in the card viewpager
                        if (correctPosition != null) {
                            requireView().findViewById<ViewPager>(R.id.open_now_card_viewpager).currentItem = correctPosition
                        }

                        requireView().findViewById<AppBarLayout>(R.id.open_now_appbarlayout).setExpanded(true)
                        return false
                    }
                })

                // Both map listeners are set again for every venue that gets a marker, and each
                // call replaces the previous listener. Only one of each stays active, and all
                // copies behave the same.
                mapView.setOnMapClickListener(object :  GoogleMap.OnMapClickListener {
                    override fun onMapClick(p0: LatLng?) {
                        // Sliding the pager down by 800 pixels moves it out of view. This matches
                        // hideCardViewpager, but here it is animated over 400 ms.
                        val listAnim = ObjectAnimator.ofFloat(requireView().findViewById<ViewPager>(R.id.open_now_card_viewpager), "translationY", 800f)
                        listAnim.duration = 400
                        listAnim.start()
                    }
                })
            }
        }
    }

    private fun convertToHue(color: Int): Float {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Index 0 of the HSV array is the hue in degrees (0 to 360), which is the range
        // defaultMarker accepts.
        return hsv[0]
    }

    /*
    * Adds spacing between a card and the items that are next to it, displays its Venue information
    * and allows a user to swipe right/left to go through the currently open dining venues.
    * */
    private fun setupCardViewpager() {
        // Together with the horizontal padding of 80 and clipToPadding = false, the 40-pixel
        // margin lets the neighbouring cards show at the edges of the current one.
        requireView().findViewById<ViewPager>(R.id.open_now_card_viewpager).pageMargin = 40
        requireView().findViewById<ViewPager>(R.id.open_now_card_viewpager).setPadding(80, 40, 80, 40)
        requireView().findViewById<ViewPager>(R.id.open_now_card_viewpager).clipToPadding = false

        requireView().findViewById<ViewPager>(R.id.open_now_card_viewpager).addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(cardPosition: Int) {
                // Every marker whose title equals the selected card's venue name is selected. With
                // duplicate names each one animates in turn and the last one ends up centred.
                for (marker in mapMarkers) {
                    val markerTitle = marker.title
                    val venueName = cardAdapter?.getVenueForPosition(cardPosition)?.name
                    if (markerTitle == venueName) {
                        selectMapMarker(marker)
                    }
                }
            }

        })


    }

    private fun hideCardViewpager() {
        val listAnim = ObjectAnimator.ofFloat(requireView().findViewById<ViewPager>(R.id.open_now_card_viewpager), "translationY", 800f)
        // A zero duration makes the hide take effect at once, with no visible slide.
        listAnim.duration = 0
        listAnim.start()
    }

    private fun showCardViewpager() {
        val listAnim = ObjectAnimator.ofFloat(requireView().findViewById<ViewPager>(R.id.open_now_card_viewpager), "translationY", 0f)
        listAnim.duration = 400
        listAnim.start()
    }

    /*
    * A class that loads the open Venues on another thread.
    * It will load the data using a reference to the Context and a reference to the current
    * OpenNowFragment.
    * */
    class LoadVenuesAsyncTask (
            private val openNowFragment: OpenNowFragment,
            private val context: Context
    ) : AsyncTask<Void, Void, List<DiningVenue>>() {

        override fun doInBackground(vararg params: Void?): List<DiningVenue> {
            // This runs off the main thread, so the view must not be touched here.
            return DiningData.getOpenDiningVenues(context)
        }

        override fun onPostExecute(result: List<DiningVenue>) {
            // onPostExecute runs on the main thread, so assigning venues and updating views here
            // is allowed.
            openNowFragment.venues = result
            openNowFragment.dataLoaded()
        }
    }

}
