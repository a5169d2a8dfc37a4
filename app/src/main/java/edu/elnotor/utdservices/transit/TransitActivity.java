/*
 * Loads routes, segment tracks and transit-type accounts from the default shared preferences
 * cache, draws them on the extended map once it is ready, and polls vehicle positions while the
 * screen is resumed. The mode flags and the route list are static, so they outlive this activity;
 * selectMode changes the flags and restarts drawing and polling together. Network answers are
 * parsed on OkHttp threads, then handed to the main looper, where an answer for a mode no longer
 * shown is dropped. When nothing is cached, a DataGetter download fills the cache, and a
 * preference listener reloads and redraws as the keys arrive.
 */
package edu.elnotor.utdservices.transit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.OnMapReadyCallback;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.activities.BusStopActivity;
import edu.elnotor.utdservices.activities.ScheduleActivity;
import edu.elnotor.utdservices.activities.WebViewActivity;
import edu.elnotor.utdservices.http.DataGetter;
import edu.elnotor.utdservices.http.DataResponseHandler;
import edu.elnotor.utdservices.logging.Local;
import edu.elnotor.utdservices.models.BusStop;
import edu.elnotor.utdservices.models.CabCredentials;
import edu.elnotor.utdservices.models.Config;
import edu.elnotor.utdservices.models.Coordinate;
import edu.elnotor.utdservices.models.DartBus;
import edu.elnotor.utdservices.models.LiveViewGPS;
import edu.elnotor.utdservices.models.MedCredentials;
import edu.elnotor.utdservices.models.Route;
import edu.elnotor.utdservices.models.TransitType;
import edu.elnotor.utdservices.transit.adapters.MyInfoWindowAdapter;
import edu.elnotor.utdservices.transit.adapters.SelectionMenuRecyclerViewAdapter;
import edu.elnotor.utdservices.transit.bitmap.TransitImage;
import edu.elnotor.utdservices.utils.LatLngInterpolator;
import edu.elnotor.utdservices.utils.TransitUtils;
import edu.elnotor.utdservices.viewmodel.AppViewModel;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The transit map: the selected mode's routes (cruiser, cab or medical) drawn from the cached route
 * data and segment tracks, their stops, the campus map, and the live vehicle markers, fetched again
 * on the progress bar's interval. The right drawer toggles routes, the left drawer shows a
 * vehicle's details, the selection menu focuses one cab, and the stop picker opens a stop's
 * schedule.
 */
public class TransitActivity extends AppCompatActivity implements OnMapReadyCallback,
        SelectionMenuRecyclerViewAdapter.ItemClickListener {

    private final String TAG = getClass().getSimpleName();
    /**
     * Every log call in this class is guarded by this flag, so failures are silent unless it is
     * set.
     */
    public static boolean debug = false;

    // [ State read by TransitUtils, RoutesAdapter and ScheduleActivity ]
    public static List<Route> routes = new ArrayList<>();
    /**
     * Exactly one of the three mode flags is true: they start on cruiser, and selectMode sets all
     * three from one index. Being static, they keep the last mode chosen for the next visit in the
     * same process.
     */
    public static boolean isCruiser = true;
    public static boolean isCab = false;
    public static boolean isMedical = false;
    public static boolean isShowingCampusMap = true;
    public static boolean isShowingMajorStops = true;
    public static boolean isShowingMinorStops = true;

    // [ Keys DataGetter caches under ]
    private final String ROUTES_KEY = "Routes";
    /**
     * The name of the array of routes inside the cached Routes value.
     */
    private final String ROUTE = "route";
    private final String DATA = "data";
    private final String TRACK_DATA = "trackData";
    /**
     * Joins route and segment names into a track's cache key, and also marks track keys in the
     * cache listener: route "Blue" with segment "North" is cached under "Blue_North".
     */
    private final String UNDERSCORE = "_";
    private final String TRANSIT_TYPE_KEY = "TransitType";
    private final String TRANSIT_TYPE = "transittype";
    private final String CONFIG_KEY = "Config";
    private final String DART_GPS_URL_KEY = "dartGPS";
    private final String BUS_TWITTER_URL_KEY = "busTwitter";
    private final String CAB_TWITTER_URL_KEY = "cabTwitter";

    // [ Transit type names, as in the route data ]
    private final String CAB = "Cab";
    private final String MEDICAL = "Medical";

    // [ Vehicle position answers ]
    private final String LIVE_VIEW_GPS = "liveviewgps";
    private final String DART_GPS = "dartgps";
    /**
     * Sent as the authtoken form part of every vehicle-position post.
     */
    private final String authToken = "YOUR_AUTH_TOKEN";

    /**
     * Request code matched in onActivityResult to recognize the stop picker's answer.
     */
    private final int REQUEST_BUS_STOP = 1;

    private AppViewModel viewModel;
    private GoogleMap map;
    private TransitUtils utils;
    private TransitMarkers transitMarkers;
    private MarkerDetailDrawer detailDrawer;
    private TransitMarkerInfoWindow markerInfoWindow;
    private TransitProgressBar progressBar;
    private SelectionMenuRecyclerViewAdapter selectionMenuAdapter;
    private View liveLocationDetails;
    private TextView[] modeTabs;

    /**
     * Handed to the selection menu adapter in setupSelectionMenu, and afterwards only cleared and
     * refilled, never reassigned.
     */
    private List<String> cabNames = new ArrayList<>();
    /**
     * The latest vehicle answer for the current mode. Each fetch replaces it whole, and selectMode
     * empties it. It is kept so that redrawMap can put the vehicles back after map.clear().
     */
    private List<DartBus> dartBuses = new ArrayList<>();
    private List<LiveViewGPS> liveBuses = new ArrayList<>();
    /**
     * Null until loadCredentials finds a matching entry; while the current mode's one is null,
     * fetchVehiclePositions posts nothing.
     */
    private CabCredentials cabCredentials;
    private MedCredentials medCredentials;

    /**
     * Kept in a field because SharedPreferences holds its change listeners only weakly, so a
     * listener referenced nowhere else could be collected and stop firing. Null unless
     * downloadTransitData ran.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener cacheListener;
    /**
     * Set once the first dataSuccess has queued a vehicle fetch, so later successes queue none.
     */
    private volatile boolean vehiclesRequested;

    /**
     * One client for all position posts; its callbacks run off the main thread, which is why
     * results go through the handler.
     */
    private OkHttpClient httpClient = new OkHttpClient();
    /**
     * Posts to the main thread, where the map, markers and views may be touched; it also runs the
     * poll and reload runnables.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Fetches the vehicle positions and restarts the progress bar, every GPS_UPDATE_INTERVAL.
     */
    private final Runnable gpsUpdater = new Runnable() {
        @Override
        public void run() {
            fetchVehiclePositions();
            progressBar.start();
            // Each run schedules itself again, so the loop continues until removeCallbacks is
            // called in onPause or selectMode.
            handler.postDelayed(this, progressBar.GPS_UPDATE_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViewModel();
        setupTheme();
        setContentView(R.layout.activity_transit);

        // The helpers are built before any data is loaded or any view is wired, because
        // markerInfoWindow takes utils and detailDrawer, and the poll started in onResume uses
        // progressBar.
        utils = new TransitUtils(this);
        transitMarkers = new TransitMarkers();
        detailDrawer = new MarkerDetailDrawer(this);
        markerInfoWindow = new TransitMarkerInfoWindow(utils, detailDrawer);
        progressBar = new TransitProgressBar(this);

        // Read from the cache before the drawers and the map are set up; false means no routes are
        // cached yet.
        boolean hasData = loadTransitData();

        setupDrawers();
        setupModeTabs();
        setupSelectionMenu();
        setupBusStopButton();
        setupTwitterButton();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later in onMapReady. Until then, map is null, showVehicles and redrawMap
        // return early, and fetched positions wait in the vehicle lists.
        mapFragment.getExtendedMapAsync(this);

        // A new user comes here before the springboard has downloaded anything.
        if (!hasData) {
            downloadTransitData();
        }
    }

    private void setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(AppViewModel.class);
    }

    private void setupTheme() {
        if (viewModel != null) {
            if (viewModel.darkModeEnabled(getApplicationContext())) {
                setTheme(viewModel.getDarkModeStyle(getApplicationContext()));
            } else {
                setTheme(viewModel.getLightModeStyle(getApplicationContext()));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the poll at once on each resume; paired with removeCallbacks in onPause, so a
        // paused screen posts nothing.
        handler.post(gpsUpdater);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(gpsUpdater);
    }

    // ***************************************************************
    // [ DATA ]
    // ***************************************************************

    /**
     * Reads the routes, their segment tracks and the transit types from DataGetter's cache.
     * @return false when no routes are cached
     */
    private boolean loadTransitData() {
        String routesJSON = getFromCache(ROUTES_KEY);
        if (routesJSON == null) {
            return false;
        }

        List<Route> routeList = new ArrayList<>();
        Gson gson = new Gson();
        try {
            // Each entry of the "route" array is decoded by Gson, and its segments get their
            // points from separate cache keys.
            JSONArray routeArray = new JSONObject(routesJSON).getJSONArray(ROUTE);
            for (int i = 0; i < routeArray.length(); i++) {
                Route route = gson.fromJson(routeArray.get(i).toString(), Route.class);
                for (Route.Segment segment : route.Segments) {
                    // A track that is not cached yet gives an empty point list, which a later
                    // reload fills in.
                    segment.latlngs = getTrack(route.Name + UNDERSCORE + segment.Name);
                }
                // A reload keeps the routes turned off in the drawer turned off.
                for (Route old : routes) {
                    // Names compare ignoring case; a route new to this load keeps whatever
                    // isSelected it was decoded with.
                    if (old.Name.equalsIgnoreCase(route.Name)) {
                        route.isSelected = old.isSelected;
                    }
                }
                routeList.add(route);
            }
        } catch (JSONException e) {
            // A parse error keeps the routes decoded before it and still returns true, so a
            // partial cache doesn't start a download.
            if (debug) Local.log(TAG, "Routes: " + e);
        }
        // The static list is replaced whole, after it is filled.
        routes = routeList;

        // loadCredentials runs only when routes are cached. A TransitType value cached before
        // Routes is therefore read on the reload that the Routes key triggers.
        loadCredentials();
        return true;
    }

    /**
     * A segment's points, from the track DataGetter cached under routeName_segmentName; empty when
     * the track is not (yet) cached.
     */
    private List<LatLng> getTrack(String key) {
        List<LatLng> latLngs = new ArrayList<>();
        String track = getFromCache(key);
        if (track == null) {
            return latLngs;
        }
        try {
            // Only the first array in trackData is read; an empty trackData gives no points.
            JSONArray segmentArray = new JSONObject(track).getJSONObject(DATA).getJSONArray(TRACK_DATA);
            if (segmentArray.length() > 0) {
                JSONArray array = segmentArray.getJSONArray(0);
                for (int i = 0; i < array.length(); i++) {
                    Coordinate c = new Gson().fromJson(array.get(i).toString(), Coordinate.class);
                    // The coordinates come as strings and are parsed to doubles.
                    latLngs.add(new LatLng(Double.parseDouble(c.lat), Double.parseDouble(c.lon)));
                }
            }
        } catch (JSONException e) {
            if (debug) Local.log(TAG, "Track " + key + ": " + e);
        }
        return latLngs;
    }

    /**
     * The cab and medical GPS accounts, from the cached transit types.
     */
    private void loadCredentials() {
        String typesJSON = getFromCache(TRANSIT_TYPE_KEY);
        if (typesJSON == null) {
            return;
        }
        try {
            JSONArray types = new JSONObject(typesJSON).getJSONArray(TRANSIT_TYPE);
            for (int i = 0; i < types.length(); i++) {
                TransitType type = new Gson().fromJson(types.get(i).toString(), TransitType.class);
                // Names compare ignoring case. A later entry with the same name overwrites an
                // earlier one, and other type names are ignored.
                if (type.getName().equalsIgnoreCase(CAB)) {
                    cabCredentials = new CabCredentials(type.getAccount(), type.getAuth());
                } else if (type.getName().equalsIgnoreCase(MEDICAL)) {
                    medCredentials = new MedCredentials(type.getAccount(), type.getAuth());
                }
            }
        } catch (JSONException e) {
            if (debug) Local.log(TAG, "TransitType: " + e);
        }
    }

    /**
     * Has DataGetter download everything. The routes are read again as their data reaches the
     * cache (a segment's track is cached after DataGetter has counted it), and the vehicles are
     * fetched once the download has succeeded.
     */
    private void downloadTransitData() {
        cacheListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                // Track keys are recognized by their underscore. Removing before posting leaves at
                // most one pending reload, so a burst of cached tracks causes a single reload once
                // the main thread gets to it.
                if (ROUTES_KEY.equals(key) || TRANSIT_TYPE_KEY.equals(key) || (key != null && key.contains(UNDERSCORE))) {
                    handler.removeCallbacks(reloadRunnable);
                    handler.post(reloadRunnable);
                }
            }
        };
        // Registered before downloadAllData, so no cache write from this download is missed.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(cacheListener);

        DataGetter dataGetter = new DataGetter(this);
        dataGetter.responseHandler = new DataResponseHandler() {
            @Override
            public void dataSuccess() {
                // DataGetter reports success once a round; the flag keeps it to one vehicle fetch.
                if (!vehiclesRequested) {
                    vehiclesRequested = true;
                    // The fetch runs on the main looper, like every other call to
                    // fetchVehiclePositions.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            fetchVehiclePositions();
                        }
                    });
                }
            }

            @Override
            public void dataError() {
                // A failed download is only logged. The screen keeps whatever is cached, and the
                // poll keeps returning early until a dartGPS URL is cached.
                if (debug) Local.log(TAG, "download failed");
            }
        };
        dataGetter.downloadAllData();
    }

    private final Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            // Running it again only repeats the same work, since the routes are replaced and the
            // map is redrawn from scratch.
            loadTransitData();
            detailDrawer.notifyDataSetChanged();
            redrawMap();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cacheListener != null) {
            PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(cacheListener);
        }
        // Drops a reload that was posted but not yet run, so it can't touch this destroyed
        // activity's map and drawer.
        handler.removeCallbacks(reloadRunnable);
    }

    private String getFromCache(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Null for any key not cached; every caller treats null as nothing to show or fetch.
        return prefs.getString(key, null);
    }

    // ***************************************************************
    // [ VEHICLE POSITIONS ]
    // ***************************************************************

    /**
     * Cruisers come from the DART GPS feed; cabs and medical vehicles from the LiveViewGPS feed of
     * their account.
     */
    private void fetchVehiclePositions() {
        // isCruiser alone decides the branch; cab and medical share the second branch and are told
        // apart by isCab.
        if (isCruiser) {
            final String url = getFromCache(DART_GPS_URL_KEY);
            if (url == null) {
                // No dartGPS URL cached yet means no fetch this round; the next poll tries again.
                return;
            }
            post(url, null, null, new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final List<DartBus> buses = new ArrayList<>();
                    try {
                        // Parsed on the OkHttp thread; a JSON error leaves the buses read so far,
                        // and those are still posted.
                        JSONArray array = new JSONObject(response.body().string()).getJSONArray(DART_GPS);
                        for (int i = 0; i < array.length(); i++) {
                            buses.add(new Gson().fromJson(array.get(i).toString(), DartBus.class));
                        }
                    } catch (JSONException e) {
                        if (debug) Local.log(TAG, "DartGPS: " + e);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread, so an answer arriving after a
                            // switch to cab or medical is dropped instead of drawing cruisers over
                            // the new mode.
                            if (isCruiser) {
                                dartBuses = buses;
                                showVehicles();
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    if (debug) Local.log(TAG, "DartGPS: " + e);
                }
            });
        } else {
            Config config = getConfig();
            // The mode is captured when the request is made, so the answer can be compared with
            // the mode that is current when it arrives.
            final boolean forCab = isCab;
            final String account = forCab ? (cabCredentials == null ? null : cabCredentials.getAccount())
                    : (medCredentials == null ? null : medCredentials.getAccount());
            String auth = forCab ? (cabCredentials == null ? null : cabCredentials.getAuth())
                    : (medCredentials == null ? null : medCredentials.getAuth());
            // Nothing is posted without a cached config, its LiveViewGPS URL, or an account for
            // this mode; auth may still be null and then goes out as an empty string.
            if (config == null || config.getLiveViewGPS_URL() == null || account == null) {
                return;
            }
            post(config.getLiveViewGPS_URL(), account, auth, new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final List<LiveViewGPS> buses = new ArrayList<>();
                    try {
                        JSONArray array = new JSONObject(response.body().string()).getJSONArray(LIVE_VIEW_GPS);
                        for (int i = 0; i < array.length(); i++) {
                            LiveViewGPS bus = new Gson().fromJson(array.get(i).toString(), LiveViewGPS.class);
                            // Only the vehicles of this mode's account
                            if (account.equals(bus.getAccountId())) {
                                buses.add(bus);
                            }
                        }
                    } catch (JSONException e) {
                        if (debug) Local.log(TAG, "LiveViewGPS: " + e);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a cab request answered after a switch to medical has forCab
                            // true but isCab false, so its buses are dropped; after a switch to
                            // cruiser, isCruiser blocks it.
                            if (!isCruiser && isCab == forCab) {
                                liveBuses = buses;
                                showVehicles();
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    if (debug) Local.log(TAG, "LiveViewGPS: " + e);
                }
            });
        }
    }

    private Config getConfig() {
        String fromCache = getFromCache(CONFIG_KEY);
        try {
            // Any Gson error, not only a missing value, yields null, which fetchVehiclePositions
            // treats as nothing to fetch.
            return fromCache == null ? null : new Gson().fromJson(fromCache, Config.class);
        } catch (Exception e) {
            return null;
        }
    }

    private void post(String path, String account, String auth, Callback callback) {
        // The form always carries authtoken. account and auth are added only when an account is
        // given, which the cruiser call never does because it passes null.
        MultipartBody.Builder body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("authtoken", authToken);
        if (account != null) {
            body.addFormDataPart("account", account);
            body.addFormDataPart("auth", auth == null ? "" : auth);
        }
        // The path is relative and is appended to the base_url string resource.
        Request request = new Request.Builder().url(getString(R.string.base_url) + path).post(body.build()).build();
        // enqueue returns at once; the callback runs later on an OkHttp thread.
        httpClient.newCall(request).enqueue(callback);
    }

    /**
     * Puts a marker on each vehicle the first time it is seen and moves it to its new position
     * afterwards.
     */
    private void showVehicles() {
        if (map == null) {
            return;
        }

        if (isCruiser) {
            for (DartBus bus : dartBuses) {
                // Converted before getLatitude and getLongitude are read.
                bus.convertLatLongStringsToDoubles();
                LatLng position = new LatLng(bus.getLatitude(), bus.getLongitude());
                // Cruiser markers are keyed by vehicle ID, cab and medical markers by device name.
                // A key seen before moves its existing marker instead of adding a second one.
                Marker marker = transitMarkers.getCruiserMarker(bus.getVehicleID());
                if (marker == null) {
                    transitMarkers.putCruiserMarker(bus.getVehicleID(), addVehicleMarker(position, bus.getLine(), bus));
                } else {
                    // The marker's data is updated first, so a tap opens the latest answer's
                    // details. The marker then glides to the new position over
                    // GPS_UPDATE_ANIMATION_TIME; cruisers pass 0 where cabs pass their heading.
                    marker.setData(bus);
                    TransitUtils.animateMarkerToICS(marker, position, new LatLngInterpolator.Linear(),
                            progressBar.GPS_UPDATE_ANIMATION_TIME, 0);
                }
            }
        } else {
            for (LiveViewGPS bus : liveBuses) {
                // Vehicles for which isLiveToday() is false get no new marker and no update.
                if (!bus.isLiveToday()) continue;
                LatLng position = new LatLng(bus.getLatitude(), bus.getLongitude());
                Marker marker = transitMarkers.getCabMarker(bus.getDeviceName());
                if (marker == null) {
                    transitMarkers.putCabMarker(bus.getDeviceName(), addVehicleMarker(position, bus.getDeviceName(), bus));
                } else {
                    marker.setData(bus);
                    TransitUtils.animateMarkerToICS(marker, position, new LatLngInterpolator.Linear(),
                            progressBar.GPS_UPDATE_ANIMATION_TIME, Integer.valueOf(bus.getHeading()));
                }
            }
            // The selection menu's names are rebuilt from the marker store after every cab or
            // medical update, so a vehicle is listed once its first marker exists.
            cabNames.clear();
            cabNames.addAll(Arrays.asList(transitMarkers.getCabNames()));
            selectionMenuAdapter.notifyDataSetChanged();
        }
    }

    private Marker addVehicleMarker(LatLng position, String title, Object bus) {
        // Anchored at the icon's centre, so the bus image sits on the position rather than above
        // it. The vehicle object is attached as marker data for the click listener.
        return map.addMarker(new MarkerOptions()
                .position(position)
                .title(title)
                .icon(BitmapDescriptorFactory.fromBitmap(TransitImage.getScaledBusImage(this)))
                .anchor(0.5f, 0.5f)
                .data(bus));
    }

    // ***************************************************************
    // [ MAP ]
    // ***************************************************************

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setInfoWindowAdapter(new MyInfoWindowAdapter(getLayoutInflater()));

        // A vehicle opens its details; a stop shows its info window.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object data = marker.getData();
                if (data instanceof LiveViewGPS) {
                    markerInfoWindow.openDetailScreen((LiveViewGPS) data);
                    // Returning true consumes the tap, so vehicles get neither the default info
                    // window nor a camera move; returning false below lets stops keep that default
                    // behaviour.
                    return true;
                } else if (data instanceof DartBus) {
                    try {
                        markerInfoWindow.openDartBusDetails((DartBus) data);
                    } catch (ParseException e) {
                        // A parse failure while opening the details is only logged, and the tap is
                        // still consumed.
                        if (debug) Local.log(TAG, "DartBus: " + e);
                    }
                    return true;
                }
                return false;
            }
        });

        // A stop's info window opens its schedule.
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if (marker.getData() instanceof BusStop) {
                    openSchedule((BusStop) marker.getData());
                }
            }
        });

        // The first full draw; positions fetched before the map was ready are drawn here.
        redrawMap();
    }

    /**
     * Draws the selected mode again from scratch: campus map, routes, stops and vehicles.
     */
    private void redrawMap() {
        if (map == null) {
            return;
        }
        // map.clear() removes every marker, so both marker stores are emptied with it; otherwise
        // they would hand back removed markers to move.
        map.clear();
        transitMarkers.clearCruiserMarkers();
        transitMarkers.clearCabMarkers();

        utils.showCampusMap(map);
        utils.parseRoutes();
        utils.drawRoutes(map, utils.getPaths());
        utils.showStops(map);
        // Vehicles are re-added from the last fetched lists, so a redraw doesn't wait for the next
        // poll.
        showVehicles();
    }

    // ***************************************************************
    // [ INTERFACE ]
    // ***************************************************************

    private void setupDrawers() {
        detailDrawer.setupAdapterForDrawerList(this);
        detailDrawer.setDrawerListAdapter();
        detailDrawer.setDrawerListOnClickListener();
        detailDrawer.setDrawerToggleOnClickListener();
        detailDrawer.setMenuBackButtonListener();
        detailDrawer.setTransitBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Routes turned on or off in the routes drawer are drawn when it closes.
        detailDrawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Only closing the routes drawer triggers a redraw; closing the other drawer
                // changes nothing on the map.
                if (drawerView.getId() == R.id.right_drawer) {
                    redrawMap();
                }
            }
        });
        detailDrawer.setDrawerLayoutOnClickListener();
    }

    private void setupModeTabs() {
        liveLocationDetails = findViewById(R.id.hillLiveLocationDetails);
        // The array index is the mode number passed to selectMode, so the tab order here fixes
        // that numbering.
        modeTabs = new TextView[]{findViewById(R.id.tvCruiser), findViewById(R.id.tvCab), findViewById(R.id.tvMedical)};
        for (int i = 0; i < modeTabs.length; i++) {
            // Copied to a final local so each listener keeps its own index.
            final int mode = i;
            modeTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectMode(mode);
                }
            });
        }
        // Shows the mode held in the static flags, which may be left over from an earlier visit.
        showMode();
    }

    /**
     * @param mode 0 cruiser, 1 cab, 2 medical
     */
    private void selectMode(int mode) {
        isCruiser = mode == 0;
        isCab = mode == 1;
        isMedical = mode == 2;
        // The old mode's vehicles are emptied before the redraw, so redrawMap doesn't put them
        // back on the cleared map.
        dartBuses = new ArrayList<>();
        liveBuses = new ArrayList<>();
        cabNames.clear();
        selectionMenuAdapter.notifyDataSetChanged();
        detailDrawer.notifyDataSetChanged();
        showMode();
        redrawMap();
        // a fresh update cycle: fetch now, restart the bar and the poll together
        handler.removeCallbacks(gpsUpdater);
        // Runs on the calling main thread; because the pending post was removed just before,
        // exactly one poll stays scheduled afterwards.
        gpsUpdater.run();
    }

    private void showMode() {
        // Medical is the fallback index: when neither cruiser nor cab is selected, tab 2 is the
        // selected one.
        int selected = isCruiser ? 0 : (isCab ? 1 : 2);
        for (int i = 0; i < modeTabs.length; i++) {
            modeTabs[i].setSelected(i == selected);
            // Unselected tabs are dimmed to 60% opacity.
            modeTabs[i].setAlpha(i == selected ? 1f : 0.6f);
        }
        // The selection menu lists the cabs (or medical vehicles)
        liveLocationDetails.setVisibility(isCruiser ? View.GONE : View.VISIBLE);
    }

    private void setupSelectionMenu() {
        RecyclerView recyclerView = findViewById(R.id.rvBusSelection);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        selectionMenuAdapter = new SelectionMenuRecyclerViewAdapter(this, cabNames);
        selectionMenuAdapter.setClickListener(this);
        recyclerView.setAdapter(selectionMenuAdapter);

        // The info menu's back button puts every cab back on the map after onItemClick has focused
        // on one.
        detailDrawer.setInfoMenuBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transitMarkers.showAllCabs();
            }
        });
    }

    /**
     * A cab picked in the selection menu: only that cab stays on the map, and the camera goes to it.
     */
    @Override
    public void onItemClick(View view, int position) {
        String cab = selectionMenuAdapter.getItemAtPosition(position);
        transitMarkers.focusOnCab(cab);
        Marker marker = transitMarkers.getCabMarker(cab);
        // The camera moves only when the focused cab has a marker and the map is ready.
        if (marker != null && map != null) {
            map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }

    private void setupBusStopButton() {
        findViewById(R.id.btnBusStops).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(TransitActivity.this, BusStopActivity.class), REQUEST_BUS_STOP);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the stop picker's successful answer with data opens a schedule; backing out of the
        // picker does nothing.
        if (requestCode == REQUEST_BUS_STOP && resultCode == RESULT_OK && data != null) {
            // The returned string is the key into TransitUtils' stop map; an unknown key gives
            // null, and nothing opens.
            BusStop stop = TransitUtils.getBusStops().get(data.getStringExtra(getString(R.string.selected_stop)));
            if (stop != null) {
                openSchedule(stop);
            }
        }
    }

    /**
     * The service's news feed (the cab's, or the cruisers' for cruiser and medical) in the web view.
     */
    private void setupTwitterButton() {
        findViewById(R.id.btnTransitTwitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only cab mode reads the cab feed key. Cruiser and medical both use the bus feed
                // key, and the two extras below tell WebViewActivity which mode opened it.
                String url = getFromCache(isCab ? CAB_TWITTER_URL_KEY : BUS_TWITTER_URL_KEY);
                if (url == null) {
                    return;
                }
                Intent intent = new Intent(TransitActivity.this, WebViewActivity.class);
                // The cached value is a path, joined to base_url like the other server addresses
                // here.
                intent.putExtra(getString(R.string.KEY_URL), getString(R.string.base_url) + url);
                intent.putExtra(getString(R.string.cruiser_twitter), isCruiser);
                intent.putExtra(getString(R.string.medical_twitter), isMedical);
                startActivity(intent);
            }
        });
    }

    private void openSchedule(BusStop stop) {
        Intent intent = new Intent(this, ScheduleActivity.class);
        // ScheduleActivity receives the stop's ID and name as extras.
        intent.putExtra(getString(R.string.KEY_STOP_ID), stop.getID());
        intent.putExtra(getString(R.string.KEY_STOP_NAME), stop.getName());
        startActivity(intent);
    }
}
