/*
 * Shows a campus map screen: a Google Map with a campus image laid over fixed bounds, a search box
 * that filters buildings and named places into an expandable suggestion list, and markers that
 * open a detail dialog. Building data is not fetched here; getBuildings re-parses a JSON string
 * from default shared preferences on every call and refills both the building list and the
 * place-name-to-building map. onCreate builds the view model, theme, layout, objects, listeners
 * and views in that order, while map-dependent steps wait for onMapReady. Map taps, suggestion
 * taps and an incoming acronym extra all end in placeMarker, which keeps a single marker in
 * `place`. That marker's info window opens a dialog whose locator link starts a web view, and the
 * marker is saved with the instance state and rebuilt from the restored bundle once the map is
 * ready.
 */
package edu.elnotor.utdservices.maps

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapFactory.Options
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.ExpandableListView.OnChildClickListener
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener
import com.google.android.gms.maps.GoogleMap.OnMapClickListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson

import edu.elnotor.utdservices.R
import edu.elnotor.utdservices.activities.WebViewActivity
import edu.elnotor.utdservices.adapters.CustomInfoWindowAdapter
import edu.elnotor.utdservices.adapters.MapSearchAdapter
import edu.elnotor.utdservices.logging.Local
import edu.elnotor.utdservices.maps.overlays.MapTextOverlay
import edu.elnotor.utdservices.models.Building
import edu.elnotor.utdservices.utils.PicassoDownloader
import edu.elnotor.utdservices.utils.UtilMethods
import edu.elnotor.utdservices.viewmodel.AppViewModel

import org.json.JSONObject

import java.util.Locale

/**
 * The activity is its own OnMapReadyCallback: setupMapFragment passes `this` to getMapAsync, so
 * the map instance arrives in onMapReady.
 */
class MapsActivity : FragmentActivity(), OnMapReadyCallback {

    private val TAG = MapsActivity::class.java.name
    /**
     * onRequestPermissionsResult compares against this code so that results from other permission
     * requests are ignored.
     */
    private val MANIFEST_REQUEST_CODE = 20
    private val ERR_PLACE_IS_NULL = "NullPointerExeception: place is null"
    private val CAMPUS_MAP_RES_ID = R.drawable.campus_map_20
    private val MAP_IMAGE_SAMPLE_SIZE = 2
    private val MAP_IMAGE_TEMP_STORAGE_BYTE_SIZE = 16 * 1024
    private val TEXT_OVERLAY_Z_INDEX = 100
    /**
     * Eight plus one gives nine, so addBuildingNumbersOnMap checks the first nine characters of a
     * title. That prefix is long enough to hold "Building " (nine characters) or "Phase " (six).
     */
    private val MIN_BUILDING_TITLE_LENGTH = 8 + 1
    private var BUILDING_TITLE_STARTING_INDEX = 0
    /**
     * Width and height of each text overlay in meters, as GroundOverlayOptions.position takes
     * them.
     */
    private val TEXT_OVERLAY_WIDTH = 30f
    private val TEXT_OVERLAY_HEIGHT = 10f
    /**
     * An anchor of (0, 0) pins the top-left corner of the overlay image to its position.
     */
    private var TEXT_OVERLAY_ANCHOR_X = 0f
    private var TEXT_OVERLAY_ANCHOR_Y = 0f
    /**
     * Two opposite corners of the campus image: corner 1 is the north-west corner (higher
     * latitude, more negative longitude) and corner 2 is the south-east corner.
     */
    private val UTD_CORNER1_LATITUDE = 32.995023
    private val UTD_CORNER1_LONGITUDE = -96.758829
    private val UTD_CORNER2_LATITUDE = 32.978128
    private val UTD_CORNER2_LONGITUDE = -96.742447
    private val MAP_CAMERA_ZOOM_DOUBLE = 15.1
    private val MAP_CAMERA_ZOOM = "15.1"
    /**
     * Camera target applied once in updateGoogleMapsCamera when the map becomes ready.
     */
    private val initialFocusLatlng = LatLng(32.9865145, -96.7510940)
    private val ELNOTOR_BASE_URL = "https://www.university.example/"
    private val ELNOTOR_LOCATOR_BASE_URL = "https://www.university.example/locator/"
    /**
     * Appended to locator URLs: "_2" for acronyms in buildingExceptions, "_1" for all others.
     */
    private val LOCATOR_SUFFIX_1 = "_1"
    private val LOCATOR_SUFFIX_2 = "_2"
    private val MSG_ENABLE_LOCATION_SERVICES = "Please enable location services for better results"
    private val EMPTY_STR = ""
    private val COMMA = ","
    /**
     * Shared-preferences key that holds the building JSON read by getBuildings.
     */
    private val BUILDINGS = "Buildings"
    private val BUILDING_ACRONYM_STR = "buildingAcronym"
    private val KEY_URL = "URL"
    /**
     * These two strings are the keys of the suggestions map and also identify the group that was
     * tapped in the child-click handler.
     */
    private val BUILDINGS_GROUP = "Buildings"
    private val PLACES_GROUP = "Places"
    /**
     * Bundle keys are written in onSaveInstanceState and read back in addAndGetPlaceMarker; both
     * sides must use the same names.
     */
    private val MARKER_TITLE = "MarkerTitle"
    private val MARKER_SNIPPET = "MarkerSnippet"
    private val MARKER_LATITUDE = "MarkerLatitude"
    private val MARKER_LONGITUDE = "MarkerLongitude"
    private val BUILDING_HH = "HH"
    private val BUILDING_ECSS = "ECSS"
    private val BUILDING_GR = "GR"
    private val BUILDING_BE = "BE"
    private val BUILDING_ECSN = "ECSN"
    private val BUILDING_FA = "FA"
    private val MAPS = "Maps"
    /**
     * Name of the JSON array that parseBuildingResponse reads from the stored response.
     */
    private val BUILDING = "building"
    private val BUILDING_SPACE = "Building "
    private val PHASE_SPACE = "Phase "
    /**
     * Alias for the activity, so code inside anonymous listener objects can reach it where `this`
     * would mean the listener.
     */
    private val context: MapsActivity = this
    /**
     * Only onRestoreInstanceState sets this, not onCreate. setPlaceMarkerAndShowInfo reads it to
     * rebuild the saved marker.
     */
    private var savedInstanceState: Bundle? = null
    private var sharedPreferences: SharedPreferences? = null
    /**
     * Maps a group name to its items. The BUILDINGS_GROUP list holds Building objects and the
     * PLACES_GROUP list holds place-name Strings. MapSearchAdapter gets this same instance, so it
     * is cleared and refilled in place rather than replaced.
     */
    private var suggestions: HashMap<String, MutableList<Any>>? = null
    /**
     * initDialogComponents reassigns this to the dialog's title view, so after a dialog opens,
     * setHeadingText writes into the dialog.
     */
    private var heading: TextView? = null
    private var actvSearch: EditText? = null
    private var elvSearch: ExpandableListView? = null
    private var listView: ListView? = null
    private var locatorTextView: TextView? = null
    private var detailIntent: Intent? = null
    private var imageView: AppCompatImageView? = null
    private var watcher: TextWatcher? = null
    private var infoWindowClickListener: OnInfoWindowClickListener? = null
    private var googleMapClickListener: OnMapClickListener? = null
    private var adapter: MapSearchAdapter? = null
    private var googleMap: GoogleMap? = null
    /**
     * The one building marker on the map; placeMarker removes it before adding the next one.
     */
    private var place: Marker? = null
    private var dialog: Dialog? = null
    private var mapFragment: SupportMapFragment? = null
    private var backActionLayout: LinearLayout? = null
    private var infoLayout: LinearLayout? = null
    /**
     * Filled by addBuildingExceptions on every locator click and read by getBuildingUrlSuffix to
     * pick the URL suffix.
     */
    private val buildingExceptions = ArrayList<String>()
    /**
     * getBuildings refills this list and returns it, so a caller holding the returned list sees it
     * cleared and refilled on the next call.
     */
    private var buildings = mutableListOf<Building>()
    /**
     * Each name from a building's comma-separated item line maps to that building. A name that
     * appears in two buildings keeps the building parsed last.
     */
    private val placesMap = HashMap<String, Building>()
    private lateinit var viewModel: AppViewModel

    companion object {
        /**
         * Controls all logging in the catch blocks below; when false, the caught exceptions are
         * dropped without a trace.
         */
        var debug = false
    }

    /**
     * Extra that getAndShowMarker uses to open the map on one building; it is null when the
     * starting intent does not carry it.
     */
    private val buildingAcronym: String? get() = intent.getStringExtra(BUILDING_ACRONYM_STR)

    /**
     * Null when the preference has never been written, which getBuildings reports as a connection
     * error.
     */
    private val buildingResponse: String? get() = getStringFromSharedPref(BUILDINGS)

    /**
     * Decodes the campus drawable with the options below and wraps the bitmap as a map descriptor.
     */
    private val mapImage: BitmapDescriptor
        get() {
            val options = bitmapFactoryOptions
            val bitmap = getCampusMap(options, CAMPUS_MAP_RES_ID)
            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }

    private val bitmapFactoryOptions: Options
        get() {
            val options = Options()
            options.inJustDecodeBounds = true
            // A sample size of 2 keeps every second pixel in each dimension. For example, a
            // 2000×1600 image decodes to 1000×800, which is a quarter of the pixels.
            options.inSampleSize = MAP_IMAGE_SAMPLE_SIZE
            options.inJustDecodeBounds = false
            // A 16 KiB scratch buffer that the decoder uses while reading the resource.
            options.inTempStorage = ByteArray(MAP_IMAGE_TEMP_STORAGE_BYTE_SIZE)
            return options
        }

    /**
     * The builder returns the smallest box that contains both corners, so it does not matter which
     * corner is passed first.
     */
    private fun getBounds(): LatLngBounds {
        val corner1 = LatLng(UTD_CORNER1_LATITUDE, UTD_CORNER1_LONGITUDE)
        val corner2 = LatLng(UTD_CORNER2_LATITUDE, UTD_CORNER2_LONGITUDE)
        val builder = LatLngBounds.builder()
        return builder.include(corner1).include(corner2).build()
    }

    /*
     * onCreate
     * */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is created first because setupTheme reads the dark-mode flag from it. The
        // theme is set before setContentView so the inflated views pick it up.
        setupViewModel()
        setupTheme()
        setContentView(R.layout.activity_maps2)
        init()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(AppViewModel::class.java)
    }

    private fun setupTheme() {
        if (viewModel == null) return
        if (viewModel.darkModeEnabled(applicationContext)) {
            setTheme(viewModel.getDarkModeStyle(applicationContext))
        } else {
            setTheme(viewModel.getLightModeStyle(applicationContext))
        }

    }

    private fun init() {
        // setupObjects must run before setupInterface, because the adapter is built around the
        // suggestions map. setupListeners creates listener objects that onMapReady installs later.
        setupObjects()
        setupListeners()
        setupInterface()
    }

    /**
     * In order to add feature, this method should be
     * only place to instantiate objects to be used.
     */
    private fun setupObjects() {
        initializeSuggestions()
    }

    private fun setupListeners() {
        setInfoWindowClickListener()
        setGoogleMapClickListener()
    }

    private fun setupInterface() {
        setupWatcher()
        setupBarBackButton()
        setupHeading()
        setupSearchBar()
        setupMapFragment()
    }

    private fun initializeSuggestions() {
        suggestions = HashMap()
    }

    private fun clearSuggestions() {
        if (suggestions == null) {
            initializeSuggestions()
        }
        // Clearing in place keeps the adapter's reference to this map valid.
        suggestions?.clear()
    }

    private fun setupWatcher() {
        watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(e: Editable) {
                runOnUiThread {
                    // Visibility is decided first: empty text hides the suggestion list.
                    setupSearchFeature(e)
                    var searchText = e.toString().lowercase(Locale.getDefault())
                    // The trim predicate drops leading and trailing spaces and control characters,
                    // that is, any character with a code at or below a space.
                    searchText = searchText.trim { it <= ' ' }
                    // Clear, then refill, so matches from the previous text disappear. With empty
                    // text every title contains "", so everything is added, but the list is
                    // already hidden.
                    clearSuggestions()
                    // getBuildings re-parses the stored JSON on every text change.
                    addBuildingsToSuggestions(searchText)
                    addPlacesToList(searchText)
                    notifyAdapterDataChanged()
                }
            }
        }
    }

    private fun setupSearchFeature(e: Editable) {
        if (e.isNotEmpty()) {
            setSearchOn(true)
        } else {
            setSearchOn(false)
        }
    }

    /**
     * Matching ignores case: the text may appear anywhere in the title, but the acronym must start
     * with it. For example, "ec" matches acronym "ECSS" and any title containing "ec".
     */
    private fun addBuildingsToSuggestions(searchText: String) {
        var buildingTitle: String
        for (building in getBuildings()) {
            // A building whose title or acronym is missing makes lowercase throw a
            // NullPointerException. That building is skipped and the loop moves on to the next
            // one.
            try {
                buildingTitle = building.title.lowercase(Locale.getDefault())
                if (buildingTitle.contains(searchText)
                    || building.acronym.lowercase(Locale.getDefault()).startsWith(searchText)
                ) {
                    addBuildingToSuggestions(building)
                }
            } catch (e: NullPointerException) {
                if (debug) {
                    Local.log(TAG, e.message)
                }
            }
        }
    }

    private fun addBuildingToSuggestions(building: Building) {
        try {
            val currentSuggestions = suggestions
            if (currentSuggestions != null) {
                // Each group list is created on its first match, so groups with no matches are
                // absent from the map.
                if (!currentSuggestions.containsKey(BUILDINGS_GROUP)) {
                    currentSuggestions[BUILDINGS_GROUP] = ArrayList()
                }
                currentSuggestions[BUILDINGS_GROUP]?.add(building)
            }
        } catch (e: NullPointerException) {
            if (debug) {
                Local.log(TAG, e.message)
            }
        }
    }

    private fun addPlacesToList(searchText: String) {
        var placeTitle: String
        try {
            // Place names match by case-insensitive substring only, and each name is added in its
            // original case.
            val iterator = placesMap.keys.iterator()
            while (iterator.hasNext()) {
                val placeName = iterator.next()
                placeTitle = placeName.lowercase(Locale.getDefault())
                if (placeTitle.contains(searchText)) {
                    val currentSuggestions = suggestions
                    if (currentSuggestions != null) {
                        if (!currentSuggestions.containsKey(PLACES_GROUP)) {
                            currentSuggestions[PLACES_GROUP] = ArrayList()
                        }
                        currentSuggestions[PLACES_GROUP]?.add(placeName)
                    }
                }
            }
        } catch (e: NullPointerException) {
            if (debug) {
                Local.log(TAG, e.message)
            }
        }
    }

    private fun notifyAdapterDataChanged() {
        adapter?.notifyDataSetChanged()
    }

    private fun setupBarBackButton() {
        val layout = findViewById<LinearLayout>(R.id.bar_back_layout)
        layout?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
    }

    private fun setupHeading() {
        heading = findViewById(R.id.heading)
        setHeadingText(MAPS)
    }

    private fun setupSearchBar() {
        initSearchBarComponents()
        setupAdapter()
        addAdapterToSearchListView(adapter)
        // UtilMethods closes the keyboard when the suggestion list is tapped.
        UtilMethods.hideSoftKeyboardOnListClick(elvSearch, this)
        setSearchListViewOnClickListener()
    }

    private fun initSearchBarComponents() {
        actvSearch = findViewById(R.id.actvSearch)
        elvSearch = findViewById(R.id.elvSearch)
    }

    private fun setupAdapter() {
        // Passes the map that setupObjects created; this must run after setupObjects.
        adapter = MapSearchAdapter(this, this.suggestions)    // Search Suggestions
    }

    private fun addAdapterToSearchListView(adapter: MapSearchAdapter?) {
        if (adapter != null) {
            elvSearch?.setAdapter(adapter)
        }
    }

    private fun setSearchListViewOnClickListener() {
        elvSearch?.setOnChildClickListener(object : OnChildClickListener {
            override fun onChildClick(
                parent: ExpandableListView,
                v: View,
                groupPosition: Int,
                childPosition: Int,
                id: Long
            ): Boolean {
                // The group position becomes a key by indexing the map's key array, so it must
                // line up with the order in which MapSearchAdapter lists the groups.
                val map = suggestions
                if (map != null) {
                    val keys = map.keys.toTypedArray()
                    if (keys[groupPosition] == PLACES_GROUP) {
                        // Place Search Result
                        val placeName = map[keys[groupPosition]]!![childPosition] as String
                        // The place name is looked up in placesMap. A name missing from the map
                        // leaves the map view unchanged.
                        val building = placesMap[placeName]
                        if (building != null) {
                            placeMarker(building)
                        }
                    } else if (keys[groupPosition] == BUILDINGS_GROUP) {
                        // Building Search Result
                        val building = map[keys[groupPosition]]!![childPosition] as Building
                        placeMarker(building)
                    }
                }
                // The list hides after any child tap, and returning true marks the click as
                // handled.
                elvSearch?.visibility = View.GONE
                return true
            }
        })
    }

    private fun setupMapFragment() {
        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
        // The watcher exists here only because setupWatcher ran earlier in setupInterface.
        actvSearch?.addTextChangedListener(watcher)
        // The suggestion list starts hidden until text is typed.
        setSearchOn(false)
        // The window pans rather than resizes when the soft keyboard appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        suggestions?.let {
            for (i in 0 until it.size) {
                elvSearch?.expandGroup(i)
            }
        }
    }

    /*
     * Map callback
     * */
    override fun onMapReady(googleMap: GoogleMap) {
        // The map is stored first, because every later step reaches it through this field.
        this.googleMap = googleMap
        setGoogleMapUiSettings()
        // The campus image is stretched over the getBounds box.
        addUtdCampusMapOverlay()
        updateGoogleMapsCamera()
        setInfoWindowAdapter()
        // Listeners built by setupListeners during onCreate are attached here, once a map exists.
        setOnInfoWindowClickListener()
        setOnMapClickListener()
        // The saved marker is rebuilt before getAndShowMarker runs. If an acronym extra is also
        // present, placeMarker removes this marker, so the extra's building wins.
        setPlaceMarkerAndShowInfo()
        requestLocation()
        getAndShowMarker()
    }

    /*
     * onMapReady tasks
     * */
    private fun setGoogleMapUiSettings() {
        val uiSettings = googleMap?.uiSettings
        uiSettings?.setZoomControlsEnabled(true)
    }

    private fun addUtdCampusMapOverlay() {
        val groundOverlayOptions = GroundOverlayOptions()
            .image(BitmapDescriptorFactory.fromResource(CAMPUS_MAP_RES_ID))
            .positionFromBounds(getBounds())
        googleMap?.addGroundOverlay(groundOverlayOptions)
        groundOverlayOptions.clickable(true)
    }

    /**
     * Loads buildings if the list is empty. It then draws the acronym of each building whose title
     * is longer than nine characters and whose first nine characters contain "Building " or "Phase
     * ". For example, "Building 3 Lab" qualifies through the prefix "Building ", while "Hall" is
     * too short.
     */
    private fun addBuildingNumbersOnMap() {
        if(buildings.size == 0)
            // The cast holds because getBuildings returns the mutable `buildings` list itself.
            buildings = getBuildings() as MutableList<Building>
        for (b in buildings) {
            val buildingTitle = b.title
            if(buildingTitle.length > MIN_BUILDING_TITLE_LENGTH) {
                val shortBuildingTitle = buildingTitle.substring(BUILDING_TITLE_STARTING_INDEX, MIN_BUILDING_TITLE_LENGTH)
                if (shortBuildingTitle.contains(BUILDING_SPACE) || shortBuildingTitle.contains(PHASE_SPACE)) {
                    val textOverlay = MapTextOverlay.buildBitmap(applicationContext, b.acronym)
                    if (textOverlay != null) {
                        val bound = b.getBound()
                        addMapTextOverlay(bound, textOverlay, TEXT_OVERLAY_Z_INDEX)
                    }
                }
            }
        }
    }

    /**
     * The bitmap's top-left corner is placed at the centre of the building bounds, covering 30 by
     * 10 meters; nothing is drawn before the map is ready.
     */
    private fun addMapTextOverlay(bounds: LatLngBounds, textOverlay: Bitmap, zIndex: Int) {
        if (googleMap != null) {
            googleMap!!.addGroundOverlay(GroundOverlayOptions()
                .image(BitmapDescriptorFactory.fromBitmap(textOverlay))
                .position(bounds.center, TEXT_OVERLAY_WIDTH, TEXT_OVERLAY_HEIGHT)
                .anchor(TEXT_OVERLAY_ANCHOR_X, TEXT_OVERLAY_ANCHOR_Y))
        }
    }

    /**
     * The "15.1" string is parsed and used as the zoom level.
     */
    private fun updateGoogleMapsCamera() {
        val update = CameraUpdateFactory.newLatLngZoom(
            initialFocusLatlng,
            MAP_CAMERA_ZOOM.toFloat()
        )
        update.let { googleMap?.moveCamera(it) }
    }

    private fun setInfoWindowAdapter() {
        val infoWindowAdapter = CustomInfoWindowAdapter(LayoutInflater.from(this))
        googleMap?.setInfoWindowAdapter(infoWindowAdapter)
    }

    private fun setOnInfoWindowClickListener() {
        googleMap?.setOnInfoWindowClickListener(infoWindowClickListener)
    }

    private fun setOnMapClickListener() {
        googleMap?.setOnMapClickListener(googleMapClickListener)
    }

    private fun setPlaceMarkerAndShowInfo() {
        // The marker is rebuilt only if there is none yet, a bundle was restored and the map
        // exists; an existing marker just reopens its info window.
        if (place == null && savedInstanceState != null && googleMap != null) {
            place = addAndGetPlaceMarker()
        }
        if (place != null) {
            place?.showInfoWindow()
        }
    }

    private fun addAndGetPlaceMarker(): Marker? {
        var marker: Marker? = null
        val bundle = savedInstanceState
        if (googleMap != null && bundle != null) {
            marker = googleMap?.addMarker(
                MarkerOptions().title(bundle.getString(MARKER_TITLE))
                    .snippet(bundle.getString(MARKER_SNIPPET))
                    .position(
                        LatLng(
                            bundle.getDouble(MARKER_LATITUDE), bundle.getDouble(
                                MARKER_LONGITUDE
                            )
                        )
                    )
            )
        }
        return marker
    }

    private fun getAndShowMarker() {
        val acronym = buildingAcronym
        acronym?.let { showMarker(it) }
    }

    /*
     * Clickable features
     * */
    private fun setInfoWindowClickListener() {
        // The marker title is the building title set in getPlaceMarker, and showDialog uses it to
        // find the building again.
        infoWindowClickListener = OnInfoWindowClickListener { marker ->
            showDialog(marker.title)
        }
    }

    private fun setGoogleMapClickListener() {
        // The first building whose bounds contain the tapped point gets the marker. Taps outside
        // every building's bounds do nothing.
        googleMapClickListener = OnMapClickListener { latlng ->
            for (building in getBuildings()) {
                if (building.getBound().contains(latlng)) {
                    placeMarker(building)
                    // Clearing the text fires the watcher, which hides the suggestion list.
                    clearSearchText()
                    break
                }
            }
        }
    }

    private fun clearSearchText() {
        setSearchText(EMPTY_STR)
    }

    private fun setSearchText(text: String) {
        actvSearch?.setText(text)
    }

    private fun showMarker(buildingAcronym: String) {
        for (building in getBuildings()) {
            // The acronym is compared without regard to case, and only the first match is used.
            if (building.acronym.equals(buildingAcronym, ignoreCase = true)) {
                placeMarker(building)
                actvSearch?.setText(EMPTY_STR)
                break
            }
        }
    }

    /**
     * A new dialog is built on each call. Its views must be looked up before the back listener and
     * list items can use them.
     */
    private fun showDialog(title: String) {
        setupDialog()
        initDialogComponents(dialog)
        addBackActionLayoutListener(dialog)
        setupBuildingListItems(title)
        showDialog()
    }

    private fun setupDialog() {
        // Full-screen theme with no title bar.
        dialog = Dialog(this, android.R.style.Theme_NoTitleBar)
        dialog?.let {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.setContentView(R.layout.custom_infowindow_contents)
        }
    }

    private fun initDialogComponents(dialog: Dialog?) {
        dialog?.let {
            backActionLayout = it.findViewById(R.id.contents_back_linearlayout)
            infoLayout = it.findViewById(R.id.info_linearlayout)
            listView = it.findViewById(R.id.lv)
            imageView = it.findViewById(R.id.info_window_imageview)
            // From here on, `heading` points to the dialog's title rather than the screen heading.
            heading = it.findViewById(R.id.tvTitle)
            locatorTextView = it.findViewById(R.id.tvLocator)
        }
    }

    private fun showDialog() {
        dialog?.show()
    }

    private fun addBackActionLayoutListener(dialog: Dialog?) {
        try {
            // Dismisses the dialog passed in, which is the one just built.
            backActionLayout?.setOnClickListener { dialog?.dismiss() }
        } catch (e: NullPointerException) {
            if (debug) {
                Local.log(TAG, e.message)
            }
        }
    }

    /**
     * Every building whose title matches (ignoring case) writes into the dialog, so with duplicate
     * titles the last match's values remain. The info layout stays invisible, keeping its space,
     * unless the item line is non-empty.
     */
    private fun setupBuildingListItems(title: String) {
        for (building in getBuildings()) {
            if (building.title.equals(title, ignoreCase = true)) {
                setBuildingItemImage(building.thumbnail)
                setHeadingText(title)
                setInfoLayoutVisibility(false)
                if (building.getItemLine() != EMPTY_STR) {
                    setInfoLayoutVisibility(true)
                    setListViewAdapter(building)
                    setLocationTextViewOnClickListener(building.acronym)
                }
            }
        }
    }

    private fun setBuildingItemImage(buildingThumbnail: String) {
        try {
            // The thumbnail path is appended to the base URL, and Picasso loads the image into the
            // dialog's image view.
            PicassoDownloader.downloadImage(ELNOTOR_BASE_URL + buildingThumbnail, imageView)
        } catch (e: NullPointerException) {
            if (debug) {
                Local.log(TAG, e.message)
            }
        }
    }

    private fun setHeadingText(title: String) {
        // If no heading view has been found yet, the activity's heading is looked up first.
        if (heading == null) {
            setupHeading()
        }
        heading?.text = title
    }

    private fun setInfoLayoutVisibility(visible: Boolean) {
        try {
            if (visible) {
                infoLayout?.visibility = View.VISIBLE
            } else {
                infoLayout?.visibility = View.INVISIBLE
            }
        } catch (e: NullPointerException) {
            if (debug) {
                Local.log(TAG, e.message)
            }
        }
    }

    /**
     * GONE removes the layout from the flow, unlike the INVISIBLE used by setInfoLayoutVisibility.
     */
    private fun setInfoLayoutToGone(gone: Boolean) {
        try {
            if (gone) {
                infoLayout?.visibility = View.GONE
            } else {
                infoLayout?.visibility = View.VISIBLE
            }
        } catch (e: NullPointerException) {
            if (debug) {
                Local.log(TAG, e.message)
            }
        }
    }

    private fun setListViewAdapter(building: Building) {
        try {
            // One row per comma-separated item. For example, "Room A,Room B," splits into three
            // pieces, and dropping the trailing empty piece leaves two rows.
            listView?.adapter = ArrayAdapter(
                context,
                R.layout.infowindow_text,
                building.getItemLine().split(COMMA).dropLastWhile { it.isEmpty() }.toTypedArray()
            )
        } catch (e: NullPointerException) {
            if (debug) {
                Local.log(TAG, e.message)
            }
        }
    }

    private fun setLocationTextViewOnClickListener(buildingAcronym: String?) {
        try {
            locatorTextView?.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    detailIntent = Intent(context, WebViewActivity::class.java)
                    // The six acronyms are appended before the URL is built, so
                    // getBuildingUrlSuffix sees them on this click.
                    addBuildingExceptions(buildingExceptions)
                    val buildingUrl = getBuildingUrl(buildingAcronym)
                    storeBuildingUrl(buildingUrl)
                    startIntent(detailIntent)
                }
            })
        } catch (e: NullPointerException) {
            if (debug) {
                Local.log(TAG, e.message)
            }
        }
    }

    /**
     * URL = locator base + acronym + suffix. For example, "HH" gives base + "HH_2" and "AB" gives
     * base + "AB_1". A null acronym gives the base alone, because both parts fall back.
     */
    private fun getBuildingUrl(buildingAcronym: String?): String {
        val partialBuildingUrl = getPartialBuildingUrl(buildingAcronym)
        val buildingUrlSuffix = getBuildingUrlSuffix(buildingAcronym)
        var finalBuildingUrl = partialBuildingUrl
        finalBuildingUrl += buildingUrlSuffix ?: EMPTY_STR
        return finalBuildingUrl
    }

    private fun getPartialBuildingUrl(buildingAcronym: String?): String {
        return if (buildingAcronym != null) {
            ELNOTOR_LOCATOR_BASE_URL + buildingAcronym
        } else {
            ELNOTOR_LOCATOR_BASE_URL
        }
    }

    private fun getBuildingUrlSuffix(buildingAcronym: String?): String? {
        return if (buildingAcronym != null) {
            if (buildingExceptions.contains(buildingAcronym)) {
                LOCATOR_SUFFIX_2
            } else {
                LOCATOR_SUFFIX_1
            }
        } else {
            null
        }
    }

    private fun storeBuildingUrl(url: String) {
        try {
            // WebViewActivity receives the URL under KEY_URL.
            detailIntent?.putExtra(KEY_URL, url)
        } catch (e: NullPointerException) {
            if (debug) {
                Local.log(TAG, e.message)
            }
        }
    }

    private fun startIntent(intent: Intent?) {
        if (intent != null) {
            try {
                context.startActivity(intent)
            } catch (e: NullPointerException) {
                if (debug) {
                    Local.log(TAG, e.message)
                }
            }
        }
    }

    /*
     * Class Methods
     * */
    private fun placeMarker(building: Building) {
        // Removing the old marker first keeps at most one placed marker. The marker goes at the
        // centre of the bounds, while the camera moves to the building's lat/lon fields.
        clearPlace()
        getPlaceMarkerAndShowInfoWindow(building)
        moveMapCamera(building.lat.toDouble(), building.lon.toDouble())
        hideKeyboard()
    }

    private fun clearPlace() {
        try {
            place?.remove()
        } catch (e: NullPointerException) {
            if (debug) {
                Local.log(TAG, e.message ?: ERR_PLACE_IS_NULL)
            }
        }
    }

    private fun getPlaceMarkerAndShowInfoWindow(building: Building) {
        // `place` is replaced even when the new marker is null because the map is not ready.
        place = getPlaceMarker(building)
        place?.let {
            try {
                it.showInfoWindow()
            } catch (e: NullPointerException) {
                if (debug) {
                    Local.log(TAG, e.message)
                }
            }
        }
    }

    /**
     * Any exception while building the marker is logged in debug and turned into a null marker.
     */
    private fun getPlaceMarker(building: Building?): Marker? {
        return try {
            var marker: Marker? = null
            if (building != null) {
                val bounds = building.getBound()
                val latitude = bounds.center.latitude
                val longitude = bounds.center.longitude
                val markerOptions = MarkerOptions().position(LatLng(latitude, longitude))
                    .title(building.title).snippet(building.acronym)
                // Null while the map is not ready.
                marker = googleMap?.addMarker(markerOptions)
            }
            marker
        } catch (e: Exception) {
            if (debug) {
                Log.d(TAG, "getPlaceMarker(Building building) - exception: " + e.message)
            }
            null
        }
    }

    private fun moveMapCamera(latitude: Double, longitude: Double) {
        val latLng = LatLng(latitude, longitude)
        try {
            // newLatLng moves the camera without animation and keeps the current zoom.
            googleMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
        } catch (e: NullPointerException) {
            if (debug) {
                Local.log(TAG, e.message)
            }
        }
    }

    private fun clearBuildings() {
        try {
            buildings.clear()
        } catch (e: NullPointerException) {
            if (debug) {
                Local.log(TAG, e.message)
            }
        }
    }

    private fun clearPlacesMap() {
        try {
            placesMap.clear()
        } catch (e: NullPointerException) {
            if (debug) {
                Local.log(TAG, e.message)
            }
        }
    }

    /**
     * Preferences are set up on first use; the result is null when the key is absent.
     */
    private fun getStringFromSharedPref(key: String): String? {
        initSharedPreferences()
        return sharedPreferences?.getString(key, null)
    }

    private fun initSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        }
    }

    /**
     * Expects a JSON object with an array under "building" and converts each element with Gson. An
     * exception ends the loop, but buildings parsed before it stay in the lists.
     */
    private fun parseBuildingResponse(response: String) {
        val gson = Gson()
        try {
            val json = JSONObject(response)
            val buildings = json.getJSONArray(BUILDING)
            for (i in 0 until buildings.length()) {
                val building: Building = gson.fromJson(buildings.getJSONObject(i).toString(), Building::class.java)
                val itemString = building.getItemLine()
                // Each item maps to this building; an empty item line yields no entries.
                val items = itemString.split(COMMA).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (items.isNotEmpty()) {
                    for (item in items) {
                        placesMap[item] = building
                    }
                }
                if (building.getBound() != null) {
                    this.buildings.add(building)
                }
            }
        } catch (e: Exception) {
            if (debug) {
                e.printStackTrace()
            }
        }
    }

    private fun showConnectionError() {
        Toast.makeText(this, this.resources.getString(R.string.connection_error), Toast.LENGTH_SHORT).show()
    }

    /**
     * Clears both collections and re-parses the stored response. When nothing is stored, a toast
     * is shown and the returned list is empty. It runs on every keystroke, map tap, marker lookup
     * and dialog open.
     */
    fun getBuildings(): List<Building> {
        clearBuildings()
        clearPlacesMap()
        val response = buildingResponse
        if (response == null) {
            showConnectionError()
        } else {
            parseBuildingResponse(response)
        }
        return buildings
    }

    private fun hideKeyboard() {
        val view = this.currentFocus
        // Nothing happens when no view has focus, because there is no window token to use.
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            val imm = (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private fun getCampusMap(options: Options, mapResId: Int): Bitmap {
        return BitmapFactory.decodeResource(this.resources, mapResId, options)
    }

    /**
     * If neither fine nor coarse location is granted, both are requested and the answer arrives in
     * onRequestPermissionsResult. Otherwise the map's my-location layer is turned on.
     */
    private fun requestLocation() {
        // Check if permission has not been granted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            // Permissions have not been granted yet, request them directly.
            val permissions = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            // Show a dialog asking the user to allow the application to access the location.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(this, permissions, MANIFEST_REQUEST_CODE)
            }
        } else {
            if (googleMap != null) {
                googleMap!!.isMyLocationEnabled = true
            }
        }
    }

    /**
     * Ignores other request codes. If any permission in the result was granted, it checks again
     * and turns on the location layer; if none was granted, it shows a toast asking for location
     * services.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // Make sure it's our original MANIFEST request.
        if (!(requestCode == MANIFEST_REQUEST_CODE)) {
            return
        }
        // If a permission has been granted...
        if (grantResults.contains(PackageManager.PERMISSION_GRANTED)) {
            // Check if permission have been granted.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
            ) return
            try {
                googleMap?.isMyLocationEnabled = true
            } catch (e: NullPointerException) {
                if (debug) {
                    Local.log(TAG, e.message)
                }
            }
        } else {
            Toast.makeText(this, MSG_ENABLE_LOCATION_SERVICES, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Appends the six acronyms on every call; the list keeps duplicates, and `contains` still
     * answers correctly.
     */
    private fun addBuildingExceptions(list: ArrayList<String>?) {
        if (list != null) {
            list.add(BUILDING_HH)
            list.add(BUILDING_ECSS)
            list.add(BUILDING_GR)
            list.add(BUILDING_BE)
            list.add(BUILDING_FA)
            list.add(BUILDING_ECSN)
        }
    }

    /*
     * Override Activity lifecycles
     * */
    override fun onSaveInstanceState(outState: Bundle) {
        // Saves state only when a marker exists, using the keys that addAndGetPlaceMarker reads.
        super.onSaveInstanceState(outState)
        place?.let {
            outState.putString(MARKER_TITLE, it.title)
            outState.putString(MARKER_SNIPPET, it.snippet)
            outState.putDouble(MARKER_LATITUDE, it.position.latitude)
            outState.putDouble(MARKER_LONGITUDE, it.position.longitude)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The bundle is kept for onMapReady, where setPlaceMarkerAndShowInfo rebuilds the marker.
        this.savedInstanceState = savedInstanceState
        hideKeyboard()
    }

    private fun setSearchOn(isSearchOn: Boolean) {
        if (isSearchOn) {
            setListVisibility(View.VISIBLE)
        } else {
            setListVisibility(View.GONE)
        }
    }

    private fun setListVisibility(visibility: Int) {
        try {
            elvSearch?.visibility = visibility
        } catch (e: NullPointerException) {
            if (debug) {
                Local.log(TAG, e.message)
            }
        }
    }

    private fun clearMap() {
        try {
            googleMap?.clear()
        } catch (e: NullPointerException) {
            if (debug) {
                Local.log(TAG, e.message)
            }
        }
    }

    override fun onDestroy() {
        // Markers and overlays are removed from the map before the activity is destroyed.
        clearMap()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // After the default back handling, the suggestion list is hidden and the keyboard is
        // closed.
        super.onBackPressed()
        setSearchOn(false)
        hideKeyboard()
    }
}
