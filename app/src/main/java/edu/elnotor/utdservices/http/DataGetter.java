/*
 * Downloads the app's server data in rounds and stores each response body as a raw string in the
 * default SharedPreferences. downloadAllData checks connectivity, resets the round state and posts
 * to the config endpoint. configCallback parses the config and enqueues a POST for each non-empty
 * endpoint URL, plus the menu. The route response adds one GET per route segment. Every response
 * or failure calls callBackReceived, which compares a shared atomic counter with eleven plus the
 * segment count and, on an exact match, reports success or error to responseHandler.
 * callGetParking fetches parking data on its own, loading config from the cache or the network
 * first.
 */
package edu.elnotor.utdservices.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.logging.Local;
import edu.elnotor.utdservices.models.Config;
import edu.elnotor.utdservices.models.Coordinate;
import edu.elnotor.utdservices.models.Route;
import edu.elnotor.utdservices.utils.TlsInstaller;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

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
 * Each instance owns its client, counters and parsed config, and its callbacks are instance
 * fields, so they read and update the state of the instance that enqueued them.
 */
public class DataGetter {

    /**
     * The fully qualified class name from getClass().getName(), used as the tag for Local logging.
     */
    private final String TAG  = getClass().getName();
    /**
     * Static, so one switch enables verbose logging and stack traces for every instance; when it
     * is false, parse and network errors pass silently apart from the fixed Log.e lines.
     */
    public static boolean debug;

    /**
     * Prefix that each relative endpoint path is appended to; it stays empty until the Context
     * constructor loads it from resources.
     */
    private String baseUrl = "";
    /**
     * Prefix for segment track URLs, loaded from resources together with baseUrl.
     */
    private String imageUrl = "";
    /**
     * Sent as the "authtoken" form field on every POST; the segment GETs do not carry it.
     */
    private final String authToken = "YOUR_AUTH_TOKEN";

    /**
     * Built once per instance in the Context constructor and shared by all of its requests.
     */
    private OkHttpClient httpClient;
    private Context context;

    /**
     * Each DataGetter counts its own round. downloadAllData resets it to zero before a new round
     * starts.
     */
    AtomicInteger callbackCounter = new AtomicInteger(0);
    /**
     * With every config URL set, this is 11 fixed responses: config itself, menu, and nine
     * config-driven endpoints. The route segments of the round come on top, in segmentRequests.
     */
    private final int TOTAL_NETWORK_REQUEST = 11;
    /**
     * Goes up by one for each route segment request enqueued in the current round, and is reset
     * together with callbackCounter.
     */
    private final AtomicInteger segmentRequests = new AtomicInteger(0);
    /**
     * Set when a request of the round fails; the round then ends with an error.
     */
    private volatile boolean roundFailed;

    /**
     * Most of these name the SharedPreferences entry a response is stored under; DATA, TRACK_DATA
     * and ROUTE name fields read from JSON responses, and the two PHP names are endpoint paths.
     */
    private final String APP_MENU_ITEMS   = "AppMenuItems";
    private final String BUILDINGS        = "Buildings";
    private final String BUS_STOPS        = "busstops";
    private final String BUS_STOPS_KEY    = "BusStops";
    private final String CONFIG           = "Config";
    private final String DATA             = "data";
    private final String EMERGENCY_KEY    = "Emergency";
    private final String LIBRARY_HOURS    = "LibraryHours";
    private final String MENU             = "menu";
    private final String CONFIG_PHP_FILENAME   = "config.php";
    private final String MENU_PHP_FILENAME   = "menu.php";
    private final String MESSAGE          = "Message";
    private final String ROUTE            = "route";
    private final String ROUTES_KEY       = "Routes";
    private final String SCHEDULE_KEY     = "Schedule";
    private final String SPRINGBOARD_ITEMS = "SpringboardItems";
    private final String TRACK_DATA       = "trackData";
    private final String TRANSIT_TYPE     = "TransitType";

    /**
     * Cache keys for URLs that are copied out of the config without any request being made.
     */
    private final String BUS_TWITTER_URL_KEY = "busTwitter";
    private final String CAB_TWITTER_URL_KEY = "cabTwitter";
    private final String DART_GPS_URL_KEY    = "dartGPS";
    private final String FEEDBACK_URL_KEY    = "feedback";
    private final String PARKING_KEY         = "parking";
    

    /**
     * The character stripFirstLevel searches for to find the nested object.
     */
    private final char OPENING_CURLY_BRACE = '{';
    /**
     * Joins the route name and segment name in a segment's cache key.
     */
    private final String UNDERSCORE = "_";
    private final String EMPTY_STR = "";
    
    /**
     * The parsed config, set by configCallback or getConfigFromCache; it is null until one of them
     * succeeds.
     */
    private Config config;
    /**
     * Run after parking data is cached. It is kept in a field so configCallback can pass it on
     * when the config has to be fetched first.
     */
    private Runnable parkingDataRunnable;

    /**
     * Receives the outcome of a round. Both results are dropped while it is null, and its methods
     * are called on OkHttp worker threads.
     */
    public DataResponseHandler responseHandler;

    public DataGetter(){}
    /**
     * Needs a Context for resources, connectivity checks and SharedPreferences.
     */
    public DataGetter(Context context){

        this.context = context;
        // init fields from resources
        initValues(context);
        // Called before the OkHttpClient is created, so the client is built after this setup has
        // run.
        TlsInstaller.installTls12(context);
        httpClient = new OkHttpClient();
    }

    /**
     * Endpoint paths are appended with no separator, so baseUrl plus "config.php" is used exactly
     * as the config URL.
     */
    private void initValues(Context context){
        baseUrl = context.getResources().getString(R.string.base_url);
        imageUrl = context.getResources().getString(R.string.image_base_url);
    }

    /**
     * Starts one round. With no usable network it reports an error at once and sends nothing.
     */
    public void downloadAllData(){

        if (!checkNetworkConnection()){
            downloadError();
            return;
        }

        // Must be reset before the config request is enqueued, because its callback and everything
        // it triggers increment this counter.
        callbackCounter.set(0);
        segmentRequests.set(0);
        roundFailed = false;

        // Only the config request is sent here; every other request fans out from its response.
        String url = baseUrl + CONFIG_PHP_FILENAME;
        postToWebService(url, configCallback);
    }

    /**
     * Each POST carries a multipart form with one field. The call is enqueued, so this returns at
     * once and the callback runs later on an OkHttp thread.
     */
    private void postToWebService(String url, Callback callback) {
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("authtoken", authToken)
                .build();

        Request request = new Request.Builder().url(url).post(requestBody).build();
        Call call = httpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * This and the matching get helpers below join baseUrl with a relative path taken from the
     * config and post it with that endpoint's callback.
     */
    private void getSpringboardItems(String url){

        String springboardUrl = baseUrl + url;
        postToWebService(springboardUrl, springboardCallback);
    }

    private void getRouteItems(String url){

        String routeUrl = baseUrl + url;
        postToWebService(routeUrl, routeItemsCallback);
    }

    /**
     * Issues one GET per segment of every route and increments segmentRequests before each
     * enqueue, so the total already includes a segment before its response can be counted.
     * Example: two routes with 3 and 2 segments add 5, which makes the success total 16.
     */
    private void downloadRouteSegments(List<Route> routeList){

        for (Route r: routeList) {

            for (Route.Segment s: r.Segments) {
                Request request = new Request.Builder().url(imageUrl + s.Track_URL).get().build();
                Call call = httpClient.newCall(request);
                segmentRequests.incrementAndGet();
                call.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // Counted before the body is read, so the segment counts toward the round
                        // even when parsing below fails.
                        callBackReceived();
                        String data = response.body().string();

                        List<LatLng> latLngs = new ArrayList<>();

                        try {
                            Log.e("onResponse", "DownloadRouteSegments...");
                            JSONObject object = new JSONObject(data);
                            // Expects {"data":{"trackData":[[...]]}}. Only the first inner array
                            // is read, and each element is mapped to a Coordinate whose lat and
                            // lon strings are parsed into doubles.
                            JSONArray segmentArray = object.getJSONObject(DATA).getJSONArray(TRACK_DATA);

                            if (segmentArray.length() > 0) {

                                JSONArray array = segmentArray.getJSONArray(0);

                                for (int i = 0; i < array.length(); i++){
                                    Coordinate c = new Gson().fromJson(array.get(i).toString(), Coordinate.class);
                                    latLngs.add(new LatLng(Double.parseDouble(c.lat), Double.parseDouble(c.lon)));
                                }

                            }

                        } catch (JSONException e1) {
                            if (debug){
                                e1.printStackTrace();
                                Log.e("onResponse", "e.printStackTrace()");
                            }
                        } finally {
                            // Placed in finally so the segment gets a list even when parsing stops
                            // early; that list is empty or partial in such a case. The raw body is
                            // cached under a key such as "Blue_North" for route "Blue" and segment
                            // "North".
                            s.latlngs = latLngs;
                            writeToCache(r.Name + UNDERSCORE + s.Name, data);
                        }

                    }

                    @Override
                    public void onFailure(Call call, IOException e1) {
                        // Marks the round as failed and counts this segment, so the round can
                        // still finish.
                        handleOnFailure(call, e1, "DownloadRouteSegments Failure");
                        Log.e("onFailure", "DownloadRouteSegments Failure");
                    }
                });
            }
        }
    }

    private void getBusStops(String url){

        String busStopsUrl = baseUrl + url;
        postToWebService(busStopsUrl, busStopsCallback);
    }

    private void getBuildings(String url){

        String buildingsUrl = baseUrl + url;
        postToWebService(buildingsUrl, buildingsCallback);
    }

    private void getSchedule(String url){

        String scheduleUrl = baseUrl + url;
        postToWebService(scheduleUrl, scheduleCallback);
    }

    private void getMenu(){

        String menuUrl = baseUrl + MENU_PHP_FILENAME;
        postToWebService(menuUrl, menuCallback);

    }

    private void getAppMenuItems(String url){

        String appMenuUrl = baseUrl + url;
        postToWebService(appMenuUrl, appMenuItemsCallback);
    }

    private void getMessage(String url){

        String msgUrl = baseUrl + url;
        postToWebService(msgUrl, messageCallback);
    }

    private void getTransitTypes(String url){

        String transitTypesUrl = baseUrl + url;
        postToWebService(transitTypesUrl, transitTypeCallback);
    }

    /**
     * The runnable is stored before sending, so parkingCallback finds it when the response
     * arrives.
     */
    private void getParking(String url, Runnable callback){

        this.parkingDataRunnable = callback;

        String parkingUrl = baseUrl + url;
        postToWebService(parkingUrl, parkingCallback);
    }

    /**
     * Called once for each answered or failed request. The test is for equality, so only the call
     * that lands exactly on the total reports. Example: with 4 segments the total is 15, so call
     * 15 reports and calls 14 and 16 do not.
     */
    private void callBackReceived(){

        // Failed requests count too, so the round ends once every request has answered or failed.
        int count = callbackCounter.incrementAndGet();

        // The route response counts only after its segments are enqueued, so the total is final
        // before it can be reached, and it is reached once.
        if (count == TOTAL_NETWORK_REQUEST + segmentRequests.get()){
            if (debug){
                Log.e("callBackReceived()", "count >= TOTAL_NETWORK_REQUEST: " + "true" + " (" + count + ")");
            }
            // One earlier failure turns the finished round into an error, even when every other
            // response arrived.
            if (roundFailed) downloadError(); else downloadSuccess();
        } else {
            if (debug){
                Log.e("callBackReceived()", "count >= TOTAL_NETWORK_REQUEST: " + "false" + " (" + count + ")");
            }
        }
    }

    private void handleDownloadTimeout(){

        int count = callbackCounter.get();

        // Reports an error only if fewer than TOTAL_NETWORK_REQUEST responses and the segments have
        // been counted in this round.
        if (count < TOTAL_NETWORK_REQUEST + segmentRequests.get()){
            if (debug){
                Log.e("handleDownloadTimeout()", "count < TOTAL_NETWORK_REQUEST: " + "true" + " (" + count + ")");
            }
            downloadError();
        } else {
            if (debug){
                Log.e("handleDownloadTimeout()", "count < TOTAL_NETWORK_REQUEST: " + "false" + " (" + count + ")");
            }
        }

    }

    /**
     * commit() writes synchronously and blocks the calling OkHttp thread until the value is
     * stored. Each response overwrites the value saved by the previous round.
     */
    private void writeToCache(String key, String val){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        editor.commit();
    }

    /**
     * Returns null when the key has never been written.
     */
    private String getFromCache(String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, null);
    }

    // Removes the outer wrapper object, keeping the first nested object up to the final closing brace
    private String stripFirstLevel(final String json) {

        String strippedJSON = EMPTY_STR;

        try{
            String trimmedInput = json.trim();
            // The search starts at index 2, which skips the outer opening brace at index 0.
            // Example: {"a":{"x":1}} gives start 5 and end 12, so the result is {"x":1}.
            int startIndex = trimmedInput.indexOf(OPENING_CURLY_BRACE, 2);
            int endIndex = trimmedInput.length()-1;
            strippedJSON = trimmedInput.substring(startIndex, endIndex);

        } catch(Exception e){
            if (debug) {
                Local.err(TAG, "Error : " + e);
            }
        }

        return strippedJSON;
    }

    /**
     * Used by every onFailure except parkingCallback's. The round is flagged as failed before
     * counting, so callBackReceived sees the flag if this is the final call.
     */
    private void handleOnFailure(Call call, IOException e, String logMsg){

        if (debug) {
            e.printStackTrace();
            Local.log(TAG, logMsg + " \n URL: " + call.request().url());
        }
        roundFailed = true;
        callBackReceived();
    }

    /**
     * Returns true only when the active network reports a cellular, Wi-Fi or Ethernet transport.
     * It returns false when no capabilities are reported or only other transports are present.
     */
    public boolean checkNetworkConnection() {

        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());

        return networkCapabilities != null && (
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }

    /**
     * Runs first in every round; the parsed config decides which other endpoints are requested.
     */
    private Callback configCallback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) throws IOException {

            String data = response.body().string();

            if (debug) {
                Local.log(TAG, data);
            }

            final String strippedJSON = stripFirstLevel(data);
            // The stripped text is cached before parsing, so getConfigFromCache later parses
            // exactly the text Gson receives here.
            writeToCache(CONFIG, strippedJSON);

            // Any exception in this block stops the remaining requests from being sent and skips
            // config's own count. The round then stays below the threshold, and the error is
            // reported here.
            try {
                Gson gson = new Gson();

                Log.e("DataGetter", "Before config serialization...");

                config = gson.fromJson(strippedJSON, Config.class);

                config.log();

                String url;

                // Each non-empty URL enqueues its request and an empty one sends nothing. The
                // twitter, GPS and feedback URLs are only cached.
                if (config.getSpringboard_URL().length() > 0) {
                    getSpringboardItems(config.getSpringboard_URL());
                }
                if (config.getRoute_URL().length() > 0) {
                    url = config.getRoute_URL();
                    getRouteItems(url);
                }
                if (config.getBusStops_URL().length() > 0) {
                    url = config.getBusStops_URL();
                    getBusStops(url);
                }
                if (config.getBuilding_URL().length() > 0) {
                    url = config.getBuilding_URL();
                    getBuildings(url);
                }
                if (config.getSchedule_URL().length() > 0) {
                    url = config.getSchedule_URL();
                    getSchedule(url);
                }
                if (config.getParking_URL().length() > 0){
                    url = config.getParking_URL();
                    // Passes the field itself, so a runnable left by callGetParking is kept and
                    // runs when the parking data arrives.
                    getParking(url, parkingDataRunnable);
                }
                if (config.getBusTwitter_URL().length() > 0){
                    url = config.getBusTwitter_URL();
                    writeToCache(BUS_TWITTER_URL_KEY, url);
                }
                if (config.getCabTwitter_URL().length() > 0){
                    url = config.getCabTwitter_URL();
                    writeToCache(CAB_TWITTER_URL_KEY, url);
                }
                if (config.getDartGPS_URL().length() > 0){
                    url = config.getDartGPS_URL();
                    writeToCache(DART_GPS_URL_KEY, url);
                }
                if (config.getFeedback_URL().length() > 0){
                    url = config.getFeedback_URL();
                    writeToCache(FEEDBACK_URL_KEY, url);
                }
                if (config.getAppMenu_URL().length() > 0){
                    url = config.getAppMenu_URL();
                    getAppMenuItems(url);
                }
                if (config.getMessage_URL().length() > 0){
                    url = config.getMessage_URL();
                    getMessage(url);
                }
                if (config.getTransitType_URL().length() > 0){
                    url = config.getTransitType_URL();
                    getTransitTypes(url);
                }


                // The menu uses a fixed path rather than a config URL, so it is requested on every
                // config response that parses.
                getMenu();
                // Config counts itself last, after all of its requests have been enqueued.
                callBackReceived();

            } catch (Exception e){
                if (debug) e.printStackTrace();
                downloadError();
            }

        }

        @Override
        public void onFailure(Call call, IOException e) {
            handleOnFailure(call, e, "ConfigCallback Failure");
            // Nothing else was requested, so the round cannot reach its total.
            downloadError();
        }
    };

    /**
     * Counts on arrival, then caches the raw body. The simple callbacks below follow the same
     * pattern, each with its own cache key.
     */
    private Callback springboardCallback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) throws IOException {

            callBackReceived();
            String data = response.body().string();
            writeToCache(SPRINGBOARD_ITEMS, data);

            if (debug) {
                Log.e("springboardCallback", "data: " + data);
            }

        }

        @Override
        public void onFailure(Call call, IOException e) {
            handleOnFailure(call, e, "SpringboardCallback Failure");
        }
    };

    private Callback routeItemsCallback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) throws IOException {

            // The raw body is cached before parsing, so a body that fails to parse is still
            // stored.
            String data = response.body().string();
            writeToCache(ROUTES_KEY, data);

            List<Route> routeList = new ArrayList<>();

            try {
                JSONObject object = new JSONObject(data);
                // Expects a top-level "route" array. Gson maps each entry to a Route, including
                // the Segments list that downloadRouteSegments walks.
                JSONArray routeArray = object.getJSONArray(ROUTE);

                for (int i = 0; i < routeArray.length(); i++){

                    Route route = new Gson().fromJson(routeArray.get(i).toString(), Route.class);
                    routeList.add(route);
                }

                // Each segment request adds one to segmentRequests, and one to callbackCounter
                // when it answers, on top of the eleven fixed responses.
                downloadRouteSegments(routeList);

                if (debug) {
                    Log.e("routeItemsCallback", "data: " + data);
                    Log.e("routeItemsCallback", "routeList.size(): " + routeList.size());
                }

            } catch (JSONException e1) {
                // With malformed JSON no segments are requested, and the route response is still
                // counted below.
                if (debug) e1.printStackTrace();
            }
            // Counted after its segments are enqueued, so they are in the round's total.
            callBackReceived();

        }

        @Override
        public void onFailure(Call call, IOException e) {
            handleOnFailure(call, e, "RouteItemsCallback Failure");
        }
    };

    /**
     * Caches the raw body under the BusStops key after counting the response.
     */
    private Callback busStopsCallback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) throws IOException {

            callBackReceived();
            String data = response.body().string();
            writeToCache(BUS_STOPS_KEY, data);

            if (debug) {
                Log.e("busStopsCallback", "data: " + data);
            }

        }

        @Override
        public void onFailure(Call call, IOException e) {
            handleOnFailure(call, e, "BusStopsCallback Failure");
        }
    };


    private Callback emergencyCallback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) throws IOException {

            callBackReceived();
            String data = response.body().string();

            writeToCache(EMERGENCY_KEY, data);

            if (debug) {
                Log.e("emergencyCallback", "data: " + data);
            }

        }

        @Override
        public void onFailure(Call call, IOException e) {
            handleOnFailure(call, e, "EmergencyCallback Failure");
        }
    };
    
    /**
     * Caches the raw body under the Buildings key after counting the response.
     */
    private Callback buildingsCallback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) throws IOException {

            callBackReceived();
            String data = response.body().string();
            writeToCache(BUILDINGS, data);

            if (debug) {
                Log.e("buildingsCallback", "data: " + data);
            }

        }

        @Override
        public void onFailure(Call call, IOException e) {
            handleOnFailure(call, e, "BuildingsCallback Failure");
        }
    };

    /**
     * Caches the raw body under the AppMenuItems key after counting the response.
     */
    private Callback appMenuItemsCallback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) throws IOException {

            callBackReceived();
            String data = response.body().string();
            writeToCache(APP_MENU_ITEMS, data);

            if (debug) {
                Log.e("appMenuItemsCallback", "data: " + data);
            }

        }

        @Override
        public void onFailure(Call call, IOException e) {
            handleOnFailure(call, e, "AppMenuItemsCallback Failure");
        }
    };

    /**
     * Caches the raw body under the Message key after counting the response.
     */
    private Callback messageCallback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) throws IOException {

            callBackReceived();
            String data = response.body().string();
            writeToCache(MESSAGE, data);

            if (debug) {
                Log.e("messageCallback", "data: " + data);
            }

        }

        @Override
        public void onFailure(Call call, IOException e) {
            handleOnFailure(call, e, "MessageCallback Failure");
        }
    };


    /**
     * Caches the raw body under the TransitType key after counting the response.
     */
    private Callback transitTypeCallback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) throws IOException {

            callBackReceived();
            String data = response.body().string();
            writeToCache(TRANSIT_TYPE, data);

            if (debug) {
                Log.e("transitTypeCallback", "data: " + data);
            }

        }

        @Override
        public void onFailure(Call call, IOException e) {
            handleOnFailure(call, e, "TransitTypeCallback Failure");
        }
    };

    /**
     * Caches the raw body under the Schedule key after counting the response.
     */
    private Callback scheduleCallback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) throws IOException {

            callBackReceived();
            String data = response.body().string();
            writeToCache(SCHEDULE_KEY, data);

            if (debug) {
                Log.e("scheduleCallback", "data: " + data);
            }

        }

        @Override
        public void onFailure(Call call, IOException e) {
            handleOnFailure(call, e, "ScheduleCallback Failure");
        }
    };

    /**
     * Caches the raw body under the menu key after counting the response.
     */
    private Callback menuCallback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) throws IOException {

            callBackReceived();
            String data = response.body().string();
            writeToCache(MENU, data);

            if (debug) {
                Log.e("menuCallback", "data: " + data);
            }

        }

        @Override
        public void onFailure(Call call, IOException e) {
            handleOnFailure(call, e, "MenuCallback Failure");
        }
    };

    private Callback libraryHoursCallback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) throws IOException {

            callBackReceived();
            String data = response.body().string();
            writeToCache(LIBRARY_HOURS, data);

            if (debug) {
                Log.e("libraryHoursCallback", "data: " + data);
            }

        }

        @Override
        public void onFailure(Call call, IOException e) {
            handleOnFailure(call, e, "LibraryHoursCallback Failure");
        }
    };

    /**
     * The runnable runs after the write, so it can read the new cache entry; it runs on the OkHttp
     * thread.
     */
    private Callback parkingCallback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) throws IOException {

            callBackReceived();
            String data = response.body().string();
            writeToCache(PARKING_KEY, data);

            if (parkingDataRunnable != null){
                parkingDataRunnable.run();
            }

            if (debug) {
                Log.e("parkingCallback", "data: " + data);
            }

        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Has the same effect as handleOnFailure, without the debug trace and URL log.
            Log.d(TAG, "Failure: onFailure called from something- 14");
            roundFailed = true;
            callBackReceived();
        }
    };

    /**
     * Both outcome methods do nothing when no handler is set.
     */
    private void downloadSuccess(){
        if (responseHandler != null) {
            responseHandler.dataSuccess();
        }
    }

    private void downloadError(){
        if (responseHandler != null) {
            responseHandler.dataError();
        }
    }

    /**
     * Fetches parking data outside downloadAllData. Its response still goes through
     * callBackReceived and adds to the instance's current counter.
     */
    public void callGetParking(Runnable callback){

        // Falls back to the cached stripped config when no download has populated config yet.
        if (config == null){
            getConfigFromCache();
        }
        // Nothing cached yet (opened from a link before the springboard): config first, whose
        // response requests parking with this callback.
        if (config == null){
            parkingDataRunnable = callback;
            postToWebService(baseUrl + CONFIG_PHP_FILENAME, configCallback);
            return;
        }

        // With a config available, parking is requested straight from the config's URL, and the
        // runnable is stored by getParking.
        getParking(config.getParking_URL(), callback);
    }

    /**
     * Leaves config unchanged when nothing is cached or parsing throws; the exception message is
     * logged.
     */
    private void getConfigFromCache(){

        Gson gson = new Gson();

        try {
            String fromCache = getFromCache(CONFIG);

            if (fromCache != null) {
                config = gson.fromJson(fromCache, Config.class);
            }
        } catch (Exception e) {
            Log.e("getConfigFromCache", e.getMessage());
        }
    }

}
