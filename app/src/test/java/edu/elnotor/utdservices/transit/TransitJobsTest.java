/*
 * Tests the transit screens, opened through the app link aimed at SplashActivity and ending on
 * TransitActivity. Before each test, TransitActivity's static flags and route list are set, then
 * the setup waits, with the looper clock still, until two DartBus markers show and every Cruiser
 * segment's points are drawn. Helpers pick markers by the type of their data, read bus detail
 * texts, count stub server requests, and draw frames so the drawers slide. The tests cover route
 * colours, stops, the campus overlay, vehicle refresh, the routes drawer, bus details, the cab
 * menu, the stop picker, and per-day schedules, also under a German default locale.
 */
package edu.elnotor.utdservices.transit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import edu.elnotor.utdservices.CoreTestBase;
import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.activities.BusStopActivity;
import edu.elnotor.utdservices.activities.ScheduleActivity;
import edu.elnotor.utdservices.host.AppHost;
import edu.elnotor.utdservices.models.BusStop;
import edu.elnotor.utdservices.models.DartBus;
import edu.elnotor.utdservices.models.LiveViewGPS;
import edu.elnotor.utdservices.models.Route;
import edu.elnotor.utdservices.utils.TransitUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The transit screens, from the link ?id=transit as a new user opens it, on the stub server's data. */
@RunWith(RobolectricTestRunner.class)
public class TransitJobsTest extends CoreTestBase {

    private AppHost host;
    private TransitActivity transit;
    private GoogleMap map;

    @Before
    public void openTransit() {
        // These are static fields, so each test sets them before the activity starts. routes
        // starts empty, so allTracksDrawn sees only routes loaded in this test.
        TransitActivity.routes = new ArrayList<>();
        TransitActivity.isCruiser = true;
        TransitActivity.isCab = TransitActivity.isMedical = false;
        host = new AppHost();
        // The link goes through the splash screen. host.start returns the activity current at the
        // end, cast to TransitActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("utdservices://open?id=transit"))
                .setClassName(RuntimeEnvironment.getApplication(), "edu.elnotor.utdservices.activities.SplashActivity");
        transit = (TransitActivity) host.start(link);
        // getExtendedMap gives the androidmapsextensions map, whose markers carry data objects.
        // The vehicles and vehicle helpers rely on that data.
        map = ((SupportMapFragment) transit.getSupportFragmentManager().findFragmentById(R.id.map)).getExtendedMap();
        // Only tasks already due run during this wait. The clock stays put, so timed tasks, such
        // as the 15 s vehicle refresh, stay pending for the tests to trigger.
        waitForWithTheClockStill(() -> vehicles(DartBus.class).size() == 2 && allTracksDrawn());
    }

    @Test
    public void mapShowsTheCruiserRoutesStopsAndCampusMap() {
        Set<Integer> colors = new HashSet<>();
        for (Polyline line : map.getPolylines()) colors.add(line.getColor());
        // Only the two Cruiser route colours may be drawn. Stops are the markers whose data is a
        // BusStop.
        assertEquals(new HashSet<>(List.of(Color.parseColor("#E87500"), Color.parseColor("#008542"))), colors);
        Set<String> stops = new HashSet<>();
        for (Marker m : map.getMarkers()) if (m.getData() instanceof BusStop) stops.add(m.getTitle());
        assertEquals(Set.of("Student Union", "Library", "Engineering", "Residence Hall North", "Activity Center", "Arts Building"), stops);
        // Ground overlays are counted on the fragment's plain GoogleMap; exactly one is expected.
        assertEquals(1, ((com.google.android.gms.maps.SupportMapFragment) transit.getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMap().getGroundOverlays().size());
    }

    @Test
    public void stopsAndCampusMapDrawnAgainReplaceTheirOwn() {
        // utils is a private field, read by reflection. Drawing the campus map and stops again
        // must not add copies: the stop marker count and the overlay count stay the same.
        TransitUtils utils = ReflectionHelpers.getField(transit, "utils");
        int stops = vehicles(BusStop.class).size();
        utils.showCampusMap(map);
        utils.showStops(map);
        assertEquals(stops, vehicles(BusStop.class).size());
        assertEquals(1, ((com.google.android.gms.maps.SupportMapFragment) transit.getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMap().getGroundOverlays().size());
        // Switching the static flags to Medical and reparsing must leave exactly the three Medical
        // stops among the active markers. Switching back must restore the original stop count.
        TransitActivity.isCruiser = false;
        TransitActivity.isMedical = true;
        utils.parseRoutes();
        utils.showStops(map);
        Set<String> medical = new HashSet<>();
        for (Marker m : utils.getActiveStopMarkers()) medical.add(m.getTitle());
        assertEquals(Set.of("Health Center", "Student Union", "Visitor Center"), medical);
        TransitActivity.isCruiser = true;
        TransitActivity.isMedical = false;
        utils.parseRoutes();
        utils.showStops(map);
        assertEquals(stops, vehicles(BusStop.class).size());
    }

    @Test
    public void vehiclesMoveOnTheProgressBarInterval() {
        // Bus 5012 is found by its DartBus vehicle ID. Its data object is replaced on a refresh,
        // so the identity check against first detects the refresh.
        Marker bus = vehicle("5012");
        Object first = bus.getData();
        LatLng before = bus.getPosition();
        int requests = requests("/dartgps.php");
        // Moving the clock 15 s must send a new dartgps.php request. The wait then runs its result
        // with the clock still. Another 11 s must move the bus north (larger latitude), still with
        // two buses.
        idle(Duration.ofSeconds(15));
        waitForWithTheClockStill(() -> bus.getData() != first);
        assertTrue(requests("/dartgps.php") > requests);
        idle(Duration.ofSeconds(11));
        assertTrue(bus.getPosition().latitude > before.latitude);
        assertEquals(2, vehicles(DartBus.class).size());
    }

    @Test
    public void routesDrawerTurnsARouteOff() {
        // Tapping Routes opens the end drawer. frames draws for about a second so the slide
        // finishes before isDrawerOpen is checked.
        host.tap("Routes");
        frames();
        DrawerLayout drawer = transit.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        ListView list = transit.findViewById(R.id.right_drawer);
        // Only children laid out by the ListView are scanned. The North Loop toggle is clicked;
        // afterwards, each polyline left must have the other Cruiser colour, and at least one must
        // remain.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(android.R.id.text1)).getText().toString().equals("North Loop")) {
                row.findViewById(R.id.toggleButton1).performClick();
            }
        }
        drawer.closeDrawer(GravityCompat.END);
        frames();
        for (Polyline line : map.getPolylines()) assertEquals(Color.parseColor("#008542"), line.getColor());
        assertFalse(map.getPolylines().isEmpty());
    }

    @Test
    public void routesToggleClosesTheDrawerItOpened() {
        // A second tap on Routes must close the drawer the first tap opened.
        DrawerLayout drawer = transit.findViewById(R.id.drawer_layout);
        host.tap("Routes");
        frames();
        host.tap("Routes");
        frames();
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
    }

    @Test
    public void vehicleMarkerOpensItsDetails() {
        // Clicking the bus marker must open the start drawer with that bus's details. Only the
        // last-update text up to the tens of minutes is checked.
        map.performMarkerClick(vehicle("5012"));
        frames();
        assertTrue(((DrawerLayout) transit.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertEquals("Bus # : 5012", text(R.id.tvBusNumber));
        assertEquals("Speed: 16 mph", text(R.id.tvSpeed));
        assertEquals("Current Status: Moving", text(R.id.tvCurrentStatus));
        assertEquals("Schedule : 2 minutes late", text(R.id.schedule_textview));
        assertTrue(text(R.id.tvLastUpdate).startsWith("Last Updated : 05-06-24 2:3"));
    }

    @Test
    public void selectionMenuFocusesOneCabAndShowsAll() {
        // Cab must bring up two LiveViewGPS markers. Half a second of clock is then idled before
        // the checks.
        host.tap("Cab");
        waitForWithTheClockStill(() -> vehicles(LiveViewGPS.class).size() == 2);
        idle(Duration.ofMillis(500));
        // Cab 3 was last updated on an earlier day: not live, so neither on the map nor in the menu
        for (Marker m : vehicles(LiveViewGPS.class)) assertFalse(m.getTitle().equals("Cab 3"));
        assertFalse(host.texts().contains("Cab 3"));
        // Picking Cab 2 must leave it the only visible cab; Show all makes Cab 1 visible again.
        host.tap("Cab 2");
        assertFalse(vehicle("Cab 1").isVisible());
        assertTrue(vehicle("Cab 2").isVisible());
        host.tap("Show all");
        assertTrue(vehicle("Cab 1").isVisible());
    }

    @Test
    public void stopPickerSearchesAndReturnsTheStop() throws Exception {
        // Stops opens BusStopActivity, and its list must hold six stops.
        host.tap("Stops");
        BusStopActivity picker = (BusStopActivity) host.current();
        assertEquals(6, ((ListView) picker.findViewById(R.id.lvRoutes)).getAdapter().getCount());
        AutoCompleteTextView search = picker.findViewById(R.id.actvSearch);
        ((Filterable) search.getAdapter()).getFilter().filter("res");
        // filter publishes its result later, so the count is polled until one match remains.
        waitForWithTheClockStill(() -> search.getAdapter().getCount() == 1);
        assertEquals("Residence Hall North", search.getAdapter().getItem(0));
        // a later pass on the filter's thread leaves the shown rows alone until it is published
        ReflectionHelpers.callInstanceMethod(Filter.class, ((Filterable) search.getAdapter()).getFilter(), "performFiltering",
                ClassParameter.from(CharSequence.class, "a"));
        assertEquals(1, search.getAdapter().getCount());
        // Calls the listener directly, with null views and position 0, as a tap on the first match
        // would. The schedule must then carry stop id 12 and the stop name as its header.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        host.settle();
        ScheduleActivity schedule = (ScheduleActivity) host.current();
        assertEquals("12", schedule.getIntent().getStringExtra(schedule.getString(R.string.KEY_STOP_ID)));
        assertEquals("Residence Hall North", ((TextView) schedule.findViewById(R.id.tvHeader)).getText().toString());
    }

    @Test
    public void pickedStopsScheduleByWeekday() {
        // Picking Student Union opens ScheduleActivity. Mon must show both loops with the North
        // Loop detail text; Sat must show South Loop only.
        host.tap("Stops");
        host.tap("Student Union");
        ScheduleActivity schedule = (ScheduleActivity) host.current();
        host.tap("Mon");
        List<String> texts = host.texts();
        assertTrue(texts.contains("North Loop"));
        assertTrue(texts.contains("Departs from Student Union every 20 minutes at :5, :25 and :45.\n\n"
                + "Departs from Residence Hall North every 20 minutes at :12, :32 and :52.\n\nService runs from 7:00 am to 10:00 pm."));
        assertTrue(texts.contains("South Loop"));
        host.tap("Sat");
        assertEquals(1, ((ListView) schedule.findViewById(R.id.lvDets)).getAdapter().getCount());
        assertTrue(host.texts().contains("South Loop"));
        assertFalse(host.texts().contains("North Loop"));
        // Sunday is clicked on the view itself, not through host.tap.
        schedule.findViewById(R.id.tvSunday).performClick();
        // the list is told at once, before its next layout
        assertEquals(0, ((ListView) schedule.findViewById(R.id.lvDets)).getCount());
        host.settle();
        assertTrue(host.texts().contains("No service on this day"));
        assertFalse(host.texts().contains("South Loop"));
    }

    @Test
    public void scheduleDaysReadInAnyDeviceLanguage() {
        // The default locale is switched to German and restored in finally, and tapping Mon must
        // still list North Loop.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            host.tap("Stops");
            host.tap("Student Union");
            host.tap("Mon");
            assertTrue(host.texts().contains("North Loop"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    // ---- helpers ----

    private boolean allTracksDrawn() {
        // Collects every drawn polyline point. Each Cruiser segment must have points, all of them
        // drawn, and exactly four such segments must exist, so a route list still partly loaded
        // fails the check.
        Set<LatLng> drawn = new HashSet<>();
        for (Polyline line : map.getPolylines()) drawn.addAll(line.getPoints());
        int tracks = 0;
        for (Route route : TransitActivity.routes) {
            if (!route.TransitType.equals("Cruiser")) continue;
            for (Route.Segment s : route.Segments) {
                if (s.latlngs.isEmpty() || !drawn.containsAll(s.latlngs)) return false;
                tracks++;
            }
        }
        return tracks == 4;
    }

    private List<Marker> vehicles(Class<?> type) {
        List<Marker> list = new ArrayList<>();
        // map is checked for null and gives an empty list while unset.
        if (map != null) for (Marker m : map.getMarkers()) if (type.isInstance(m.getData())) list.add(m);
        return list;
    }

    private Marker vehicle(String name) {
        // Matches by marker title or, for DartBus data, by vehicle ID, and throws when neither
        // matches.
        for (Marker m : map.getMarkers()) if (name.equals(m.getTitle()) || (m.getData() instanceof DartBus && name.equals(((DartBus) m.getData()).getVehicleID()))) return m;
        throw new AssertionError("no vehicle " + name);
    }

    private String text(int id) {
        // Detail texts are looked up inside the busDetails view.
        return ((TextView) transit.findViewById(R.id.busDetails).findViewById(id)).getText().toString();
    }

    private static int requests(String path) {
        int n = 0;
        // The trailing space stops a longer path that shares the prefix from being counted.
        for (String r : StubServer.received) if (r.startsWith(path + " ")) n++;
        return n;
    }

    /** The screen's frames for a second: the drawers slide as they are drawn. */
    private void frames() {
        // Sixty 16 ms steps advance the clock about 0.96 s, drawing the decor view into a 480 by
        // 800 bitmap after each step.
        View decor = transit.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            idle(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Like CoreTestBase.waitFor, but idles the main looper without moving its clock. */
    private static void waitForWithTheClockStill(BooleanSupplier condition) {
        // Polls every 50 ms for up to 20 s of wall time. idle runs only tasks already due, unlike
        // idleFor. An interruption fails the test.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
