/*
 * Checks transit rules by driving the app's classes under Robolectric, with route and building
 * JSON read from the server data files on disk. Many tests share static state in TransitActivity:
 * mode() sets the mode flags and routes() loads a fresh routes list, and parseRoutes and the
 * drawer read both, so a test sets them before acting. For tests that use drawer(), it must run
 * first, because it creates the activity that text() and the view lookups read. The parse test
 * ends back in cruiser mode so later tests start from that mode.
 */
package edu.elnotor.utdservices.transit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.activities.ScheduleActivity;
import edu.elnotor.utdservices.adapters.AutoCompleteAdapter;
import edu.elnotor.utdservices.maps.MapsActivity;
import edu.elnotor.utdservices.models.DartBus;
import edu.elnotor.utdservices.models.LiveViewGPS;
import edu.elnotor.utdservices.models.Route;
import edu.elnotor.utdservices.utils.TransitUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The rules the transit jobs rest on: routes grouped by segment, speed and heading, early or late, schedule rows,
 * the routes drawer's count, a path's slots, the UTC date string, building suggestions.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitRulesTest {

    /**
     * Checks three cases in turn on one TransitUtils: all cruiser routes selected, one route
     * deselected, then cab mode.
     */
    @Test
    public void parseRoutesGroupsTheSelectedModesRoutesBySegment() throws Exception {
        // The static list parseRoutes reads; every test that needs routes replaces it with a fresh
        // copy.
        TransitActivity.routes = routes();
        TransitUtils utils = new TransitUtils(RuntimeEnvironment.getApplication());

        // In cruiser mode each segment maps to the names of the routes that pass through it, in
        // list order, so Central lists both loops.
        mode(true, false);
        utils.parseRoutes();
        assertEquals(Map.of("North", List.of("North Loop"), "Central", List.of("North Loop", "South Loop"), "South", List.of("South Loop")), names(utils));

        // Deselecting the first route removes it from every segment, so North disappears because
        // no remaining route serves it.
        TransitActivity.routes.get(0).toggleSelection();
        utils.parseRoutes();
        assertEquals(Map.of("Central", List.of("South Loop"), "South", List.of("South Loop")), names(utils));
        // getBusStops is static, so it reflects the most recent parseRoutes call, here the stops
        // of the one route still selected.
        assertEquals(Set.of("Student Union", "Arts Building", "Activity Center"), TransitUtils.getBusStops().keySet());

        // In cab mode only the cab route is grouped, under the Cab key.
        mode(false, true);
        utils.parseRoutes();
        assertEquals(Map.of("Cab", List.of("Campus Cab")), names(utils));
        // The flags are static and outlive this test, so cruiser mode is restored.
        mode(true, false);
    }

    @Test
    public void dartBusSpeedStatusAndScheduleAdherence() throws Exception {
        MarkerDetailDrawer drawer = drawer();
        // With a null first argument the window still writes its details into the drawer's views
        // in the activity.
        TransitMarkerInfoWindow window = new TransitMarkerInfoWindow(null, drawer);

        // 0.0146 degrees of latitude (about 1 mile) in 2 minutes; 3 minutes behind schedule
        window.openDartBusDetails(bus("32.9868", "32.9722", "-3", "2024-05-06 14:02:00", "2024-05-06 14:00:00"));
        // Worked: about 1 mile covered in 2 minutes is 0.5 miles a minute, which gives 30 mph.
        assertEquals("Speed: 30 mph", text(R.id.tvSpeed));
        assertEquals("Current Status: Moving", text(R.id.tvCurrentStatus));
        // A negative adherence of -3 is shown as 3 minutes late.
        assertEquals("Schedule : 3 minutes late", text(R.id.schedule_textview));
        // EventDate 14:02 is shown as month-day-year with a 12-hour clock and no space before PM.
        assertEquals("Last Updated : 05-06-24 2:02PM", text(R.id.tvLastUpdate));

        // With equal latitudes the distance is zero, so speed is 0 and status Stopped; a positive
        // adherence of 2 reads as early.
        window.openDartBusDetails(bus("32.9868", "32.9868", "2", "2024-05-06 14:02:00", "2024-05-06 14:00:00"));
        assertEquals("Speed: 0 mph", text(R.id.tvSpeed));
        assertEquals("Current Status: Stopped", text(R.id.tvCurrentStatus));
        assertEquals("Schedule : 2 minutes early", text(R.id.schedule_textview));

        // Zero adherence is shown as On Time rather than as a count of minutes.
        window.openDartBusDetails(bus("32.9868", "32.9868", "0", "2024-05-06 14:02:00", "2024-05-06 14:00:00"));
        assertEquals("Schedule : On Time", text(R.id.schedule_textview));
    }

    @Test
    public void liveViewHeadingAndStatus() {
        TransitMarkerInfoWindow window = new TransitMarkerInfoWindow(null, drawer());
        // Each row is heading in degrees, velocity text, expected heading label and expected
        // status; 20, 90, 200 and 300 give N, E, S and W, 45 is shown as the bare number, and
        // velocity "0" gives Stopped while "0.0" gives Moving.
        String[][] cases = {{"20", "14", "N", "Moving"}, {"90", "0", "E", "Stopped"}, {"200", "0.0", "S", "Moving"}, {"300", "9", "W", "Moving"}, {"45", "9", "45", "Moving"}};
        for (String[] c : cases) {
            LiveViewGPS cab = new Gson().fromJson("{DeviceName:'Cab 1',Heading:'" + c[0] + "',Velocity:'" + c[1]
                    + "',LastUpdated:'2024-05-06T14:30:00Z'}", LiveViewGPS.class);
            window.openDetailScreen(cab);
            assertEquals("Cab 1", text(R.id.tvBusNumber));
            // The speed line repeats the velocity text as given, so "0.0" appears as "0.0 mph".
            assertEquals("Speed: " + c[1] + " mph", text(R.id.tvSpeed));
            assertEquals("Heading: " + c[2], text(R.id.schedule_textview));
            assertEquals("Current Status: " + c[3], text(R.id.tvCurrentStatus));
        }
        // Every case has the same LastUpdated, so it is checked once after the loop; the UTC time
        // is shown shifted to the local clock.
        assertEquals("Last Updated : 05-06-24 8:30 AM", text(R.id.tvLastUpdate));
    }

    @Test
    public void scheduleRowMinutes() {
        // Only create() is run; getMinutes needs a created activity and nothing more.
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).create().get();
        // Worked: start 5, step 20 gives 5, 25 and 45, and 65 is dropped; start 0, step 30 keeps
        // 60, so the limit is 60 inclusive; start 50, step 15 gives one value with no "and".
        assertEquals(":5, :25 and :45.", schedule.getMinutes(5, 20));
        assertEquals(":0, :30 and :60.", schedule.getMinutes(0, 30));
        assertEquals(":50.", schedule.getMinutes(50, 15));
    }

    /**
     * The adapter is built while the routes list is empty and the list is replaced afterwards, so
     * the count shows what notifyDataSetChanged picks up.
     */
    @Test
    public void routesDrawerCountsTheRoutesItIsNotifiedOf() throws Exception {
        MarkerDetailDrawer drawer = drawer();
        TransitActivity.routes = new ArrayList<>();
        mode(true, false);
        // The adapter is set up before it is attached to the drawer list.
        drawer.setupAdapterForDrawerList(activity);
        drawer.setDrawerListAdapter();
        TransitActivity.routes = routes();
        drawer.notifyDataSetChanged();
        // Two routes are counted in cruiser mode; the cab route in the same data is left out.
        assertEquals(2, ((ListView) activity.findViewById(R.id.right_drawer)).getCount());
    }

    @Test
    public void pathFillsFromItsFirstSlot() {
        Route a = new Route(), b = new Route();
        // Fully qualified because java.nio.file.Path is imported for reading data files; the
        // constructor argument is the number of route slots.
        edu.elnotor.utdservices.models.Path one = new edu.elnotor.utdservices.models.Path(1), two = new edu.elnotor.utdservices.models.Path(2);
        one.addRoute(a);
        two.addRoute(a);
        two.addRoute(b);
        // getRoutes returns one entry per slot, filled from index 0 in the order addRoute was
        // called.
        assertArrayEquals(new Route[] {a}, one.getRoutes());
        assertArrayEquals(new Route[] {a, b}, two.getRoutes());
    }

    @Test
    public void dateStringIsUtc() throws Exception {
        // The default zone is JVM-wide, so it is saved here and restored in finally for the tests
        // that follow.
        TimeZone zone = TimeZone.getDefault();
        // Chicago is several hours off UTC, so a date written in local time but read as UTC would
        // miss the one-minute window.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
        try {
            // X reads the zone offset or Z; single M and d accept months and days without a
            // leading zero.
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-M-d'T'HH:mm:ssX");
            long at = utc.parse(new TransitUtils(RuntimeEnvironment.getApplication()).getDateString()).getTime();
            // The parsed instant must be within 60 seconds of now.
            assertTrue(Math.abs(System.currentTimeMillis() - at) < 60000);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void buildingSuggestionsChangeOnlyWhenPublished() throws Exception {
        // commit writes synchronously, so the building JSON is stored under "Buildings" before the
        // adapter is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("Buildings", data("building.php")).commit();
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(Robolectric.buildActivity(MapsActivity.class).create().get(), new ArrayList<>());
        Filter filter = adapter.getFilter();
        // performFiltering and publishResults are protected, so they are called by reflection, on
        // the test thread.
        Object results = ReflectionHelpers.callInstanceMethod(Filter.class, filter, "performFiltering", ClassParameter.from(CharSequence.class, "e"));
        // Filtering alone leaves the adapter's list empty; items change only when results are
        // published.
        assertEquals(0, adapter.getCount());
        ReflectionHelpers.callInstanceMethod(Filter.class, filter, "publishResults", ClassParameter.from(CharSequence.class, "e"),
                ClassParameter.from(results.getClass(), results));
        assertTrue(adapter.getCount() > 0);
        assertEquals("Engineering and Computer Science South", adapter.getItem(0).title);
    }

    // ---- helpers ----

    private static String data(String name) throws Exception {
        // Resolved against the working directory, trying the data folder there first and then one
        // level up.
        Path file = Paths.get("stubs/server/data/" + name);
        if (!Files.exists(file)) file = Paths.get("../stubs/server/data/" + name);
        // Bytes are decoded with the platform default charset.
        return new String(Files.readAllBytes(file));
    }

    private static List<Route> routes() throws Exception {
        // The route data is a JSON object whose "route" array holds one object per route.
        JSONArray array = new JSONObject(data("route.php")).getJSONArray("route");
        List<Route> routes = new ArrayList<>();
        // Each element is turned back into JSON text and mapped to a Route by Gson field names.
        for (int i = 0; i < array.length(); i++) routes.add(new Gson().fromJson(array.get(i).toString(), Route.class));
        return routes;
    }

    /**
     * Set by drawer(); text() and the drawer count read views from it, so it is null until
     * drawer() runs.
     */
    private FragmentActivity activity;

    private MarkerDetailDrawer drawer() {
        // setup() takes the activity through create, start and resume before the layout is
        // replaced.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The transit layout supplies the text views and the right_drawer list the drawer and
        // window fill.
        activity.setContentView(R.layout.activity_transit);
        return new MarkerDetailDrawer(activity);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Longitude and previous longitude are equal, so only latitude changes the distance; Added
     * repeats EventDate.
     */
    private static DartBus bus(String lat, String prevLat, String adherence, String at, String prevAt) {
        return new Gson().fromJson("{VehicleID:'5012',Lat:'" + lat + "',Lon:'-96.749',PrevLat:'" + prevLat + "',PrevLon:'-96.749',Adherence:'"
                + adherence + "',EventDate:'" + at + "',PrevEventDate:'" + prevAt + "',Added:'" + at + "'}", DartBus.class);
    }

    /**
     * Medical mode is always switched off, so exactly the requested cruiser or cab flags are set.
     */
    private static void mode(boolean cruiser, boolean cab) {
        TransitActivity.isCruiser = cruiser;
        TransitActivity.isCab = cab;
        TransitActivity.isMedical = false;
    }

    /**
     * Converts each segment's routes to names so a whole grouping compares with one assertEquals;
     * key order does not matter but list order does.
     */
    private static Map<String, List<String>> names(TransitUtils utils) {
        Map<String, List<String>> names = new HashMap<>();
        for (Map.Entry<String, List<Route>> e : utils.getPaths().entrySet()) {
            List<String> list = new ArrayList<>();
            for (Route r : e.getValue()) list.add(r.Name);
            names.put(e.getKey(), list);
        }
        return names;
    }
}
