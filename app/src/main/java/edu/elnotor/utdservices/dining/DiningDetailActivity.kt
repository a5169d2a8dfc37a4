/*
 * Shows the detail screen for one dining venue, chosen by the "venueId" intent extra. onCreate
 * applies the AppViewModel theme before inflating the layout, then starts a background lookup of
 * the venue and an asynchronous map request. When the lookup returns, the UI thread stores the
 * venue and fills the toolbar, banner and logo images, detail list and map marker. The venue and
 * the map can arrive in either order: updateMapLocation returns early until mapView is set, and
 * onMapReady calls it again once venue is non-null, so the marker is placed by whichever finishes
 * second.
 */
package edu.elnotor.utdservices.dining

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import edu.elnotor.utdservices.R
import edu.elnotor.utdservices.dining.adapters.DetailsRecyclerViewAdapter
import edu.elnotor.utdservices.dining.database.DiningData
import edu.elnotor.utdservices.dining.database.DiningRoomDatabase
import edu.elnotor.utdservices.dining.models.DiningVenue
import edu.elnotor.utdservices.dining.utils.DoAsync
import edu.elnotor.utdservices.viewmodel.AppViewModel

class DiningDetailActivity : AppCompatActivity(), OnMapReadyCallback {

    private lateinit var viewModel: AppViewModel

    /**
     * Null until the background lookup finishes; it stays null when the extra is missing or
     * getVenueById returns null, and every reader goes through safe calls or an early return.
     */
    private var venue: DiningVenue? = null

    /**
     * Camera target used by setupMap before any venue is known; its zoom is reused when
     * updateMapLocation recentres on the venue.
     */
    private val initialMapLatLng = LatLng(32.9865145, -96.7510940)
    private val initialMapZoom = 15.2f

    private lateinit var mapView: GoogleMap
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: DetailsRecyclerViewAdapter
    private lateinit var layoutManager: LinearLayoutManager

    companion object {
        const val TAG = "DiningDetailActivity"
    }

    /**
     * Order matters: the view model must exist before setupTheme reads it, and setTheme must run
     * before setContentView so the inflated views pick up the chosen style.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupViewModel()
        setupTheme()

        setContentView(R.layout.dining_details)

        loadVenue()

        getMap()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(AppViewModel::class.java)
    }

    private fun setupTheme() {
        if (viewModel.darkModeEnabled(applicationContext)) {
            setTheme(viewModel.getDarkModeStyle(applicationContext))
        } else {
            setTheme(viewModel.getLightModeStyle(applicationContext))
        }
    }

    private fun loadVenue() {
        if (intent != null && intent?.extras != null && intent?.extras!!.containsKey("venueId")) {
            // Intent came with extras
        } else {
            // No extras found
        }

        // A missing id makes the async block do nothing, so the layout keeps its default content.
        val id = intent?.extras?.getString("venueId")
        Log.d(TAG, "id=$id")
        // The venue lookup runs inside DoAsync, and the results go back through runOnUiThread
        // because views may only be changed on the main thread.
        DoAsync({
            if (id != null) {
                val data = DiningData.getVenueById(this, id)

                runOnUiThread {

                    // The field is set before setupInterface because setupImages,
                    // setupRecyclerView and updateMapLocation all read it rather than taking a
                    // parameter.
                    venue = data
                    venueUpdated()

                    setupInterface()
                }
            }
        }).execute()
    }

    private fun loadData(id: String): DiningVenue? {
        return DiningRoomDatabase.getInstance(this).diningVenueDao().loadVenueById(id)
    }

    internal fun venueUpdated() {}

    /**
     * Called only from the UI-thread block in loadVenue, after venue has been assigned.
     */
    internal fun setupInterface() {
        // Hook up back button
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_back_textview)
        toolbarTitle.text = "Dining"

        val toolbar = findViewById<LinearLayout>(R.id.toolbar_back_linearlayout)
        toolbar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })

        // Load images
        setupImages()

        // Load detail section recycler view
        setupRecyclerView()

        // Load map
        updateMapLocation()
    }

    private fun setupImages() {
        setBannerImage(venue?.imageUrl)
        setLogoImage(venue?.logoUrl)
    }

    /**
     * The adapter and layout manager are built first and then attached; an early return leaves the
     * RecyclerView found but with neither attached.
     */
    private fun setupRecyclerView() {
        defineRecyclerView()

        // A lookup that returns no venue (an id with no row) leaves the list empty.
        setupRecyclerViewAdapter(venue ?: return, recyclerView)

        setupRecyclerViewLayout(this)

        injectAdapter(adapter)
        injectLayoutManager(layoutManager)
    }

    private fun defineRecyclerView() {
        recyclerView = findViewById(R.id.dining_detail_recyclerview)
    }

    private fun setupRecyclerViewAdapter(venue: DiningVenue, recyclerView: RecyclerView) {
        adapter = DetailsRecyclerViewAdapter(this, venue, recyclerView)
    }

    private fun setupRecyclerViewLayout(context: Context) {
        layoutManager = LinearLayoutManager(context)
    }

    private fun injectAdapter(adapter: RecyclerView.Adapter<*>) {
        recyclerView.adapter = adapter
    }

    private fun injectLayoutManager(layoutManager: LinearLayoutManager) {
        recyclerView.layoutManager = layoutManager
    }

    /**
     * The stored URL is relative and is appended to the image_base_url string; fit with centerCrop
     * scales the image to fill the view's bounds. A null URL leaves the view untouched.
     */
    private fun setBannerImage(url: String?) {
        val imageView = findViewById<ImageView>(R.id.header_imageview)

        if (url != null && imageView != null) {
            Picasso.get()
                .load(getString(R.string.image_base_url) + url)
                .centerCrop()
                .fit()
                .into(imageView)

        }
    }

    private fun setLogoImage(url: String?) {

        println("logoUrl: ${venue?.logoUrl}")
        println("logo_imageview: ${findViewById<ImageView>(R.id.logo_imageview)}")

        // A null logo URL skips loading, so the layout's own logo image stays.
        if (url != null) {
            val imageView = findViewById<ImageView>(R.id.logo_imageview)

            Picasso.get()
                .load(getString(R.string.image_base_url) + url)
                .into(imageView, object: Callback {
                    // Replaces the loaded bitmap with a circular drawable. For a 200x120 bitmap,
                    // longerSide is 200 and the corner radius is 100.
                    override fun onSuccess() {
                        val imageDrawable = imageView.drawable as BitmapDrawable
                        val imageBitmap = imageDrawable.bitmap

                        val imageDrawableRound = RoundedBitmapDrawableFactory.create(resources, imageBitmap);

                        val longerSide = Math.max(imageBitmap.width, imageBitmap.height);

                        imageDrawableRound.isCircular = true
                        imageDrawableRound.cornerRadius = longerSide / 2f

                        imageView.setImageDrawable(imageDrawableRound)
                    }

                    override fun onError(e: Exception) {
                        // Fall back to the launcher icon
                        imageView.setImageResource(R.drawable.ic_launcher)
                    }
                })

        }
    }


    private fun getTestDataset(): List<String> {
        val dataset = mutableListOf<String>()

        dataset.add("Chick-fil-A")
        dataset.add("Student Union 2.904")
        dataset.add("Open - closes 8:00 PM")
        dataset.add("(555) 555-0100")
        dataset.add("chick-fil-a.com")

        return dataset
    }

    /**
     * The map arrives later through onMapReady, so mapView cannot be used until then.
     */
    private fun getMap() {
        val mapFragment = supportFragmentManager.findFragmentById(R.id.dining_detail_mapview) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    override fun onMapReady(map: GoogleMap?) {
        if (map != null) {
            mapView = map
        }

        // setupMap runs first so the camera starts at the initial position, and a venue marker, if
        // any, then moves it.
        setupMap()
        // The venue may have loaded before the map was ready.
        if (venue != null) updateMapLocation()
    }

    /**
     * Turns off all gestures and makes the card non-clickable and non-focusable, so the map is a
     * fixed preview the user cannot pan or zoom.
     */
    private fun setupMap() {
        var cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLngZoom(initialMapLatLng, initialMapZoom)
        mapView.moveCamera(cameraUpdate)

        mapView.uiSettings.setAllGesturesEnabled(false);

        val mapCardview = findViewById<CardView>(R.id.map_cardview)
        mapCardview.setClickable(false)
        mapCardview.setFocusable(false)
        mapCardview.requestDisallowInterceptTouchEvent(false)
    }

    /**
     * Called from setupInterface and onMapReady; the isInitialized check makes the earlier call a
     * no-op when the map is not ready yet.
     */
    private fun updateMapLocation() {
        if (!::mapView.isInitialized) return
        // Fall back to the room's coordinates when the venue has none
        var latitude = venue?.latitude ?: ""
        var longitude = venue?.longitude ?: ""
        // The fallback applies when either venue coordinate is empty, and it replaces both with
        // the room's pair. For example, a venue latitude of "" with room values "32.9" and "-96.7"
        // places the marker at the room.
        if (venue?.latitude == "" || venue?.longitude == "") {
            if (venue?.room != null) {
                latitude = venue?.room!!.latitude
                longitude = venue?.room!!.longitude
            }
        }

        // If either coordinate is still empty, no marker is added and the camera stays where
        // setupMap put it.
        if (latitude != "" && longitude != "") {
            // Clearing first means repeated calls leave one marker rather than stacking
            // duplicates.
            mapView.clear()
            val options = MarkerOptions().position(LatLng(latitude.toDouble(), longitude.toDouble())).title(venue?.name)
            mapView.addMarker(options).showInfoWindow()

            var cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLngZoom(
                LatLng(latitude.toDouble(), longitude.toDouble()), initialMapZoom
            )
            mapView.moveCamera(cameraUpdate)
        }
    }
}
