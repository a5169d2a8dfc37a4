/*
 * Drives the app's dining screens end to end under Robolectric against the stub server's dining,
 * room and food-truck feeds, and checks what each tab, card, map and detail screen shows against
 * those same JSON files. Most tests first run the three view-model fetches and poll the Room
 * database until its row counts match the feeds. They then open DiningActivity through a deep link
 * via AppHost, select a tab and compare the visible rows. The database singleton is reset before
 * each test, and Room queries run on one background thread. Time is advanced by idling the main
 * looper alongside short real sleeps.
 */
package edu.elnotor.utdservices.dining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import edu.elnotor.utdservices.CoreTestBase;
import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.activities.SplashActivity;
import edu.elnotor.utdservices.browser.WebActivity;
import edu.elnotor.utdservices.dining.adapters.OpenNowCardAdapter;
import edu.elnotor.utdservices.dining.database.DiningData;
import edu.elnotor.utdservices.dining.database.DiningRoomDatabase;
import edu.elnotor.utdservices.dining.fragments.FoodTruckCalendarFragment;
import edu.elnotor.utdservices.dining.fragments.LocationsFragment;
import edu.elnotor.utdservices.dining.fragments.OpenNowFragment;
import edu.elnotor.utdservices.dining.models.DiningVenue;
import edu.elnotor.utdservices.host.AppHost;
import edu.elnotor.utdservices.viewmodel.AppViewModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The dining screens as the app opens them, on dining.php, room.php and foodtruck.php of the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class DiningJobsTest extends CoreTestBase {

    /**
     * The application of the current test; Robolectric makes a new one per test, which is why the
     * database singleton must be reset.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // a new database for each test's new application
        Field instance = DiningRoomDatabase.class.getDeclaredField("sInstance");
        // The singleton field is private, so it is opened by reflection.
        instance.setAccessible(true);
        // Closing before clearing keeps the previous test's open database from lingering;
        // getInstance then builds a fresh one for this test's application.
        if (instance.get(null) != null) ((DiningRoomDatabase) instance.get(null)).close();
        // With the field null, the next db() call builds a new instance.
        instance.set(null, null);
    }

    /**
     * Reads a stub feed from the server data folder, a path relative to the test's working
     * directory, and returns the array under the given top-level key, e.g. feed("room.php",
     * "room").
     */
    static JSONArray feed(String file, String key) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("../stubs/server/data/" + file)))).getJSONArray(key);
    }

    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    /** Room refuses queries on the main thread (the test's). */
    private static <T> T query(Callable<T> query) throws Exception {
        // Blocks the calling thread until the background thread returns the result; an exception
        // thrown by the query comes back wrapped from get().
        return BACKGROUND.submit(query).get();
    }

    private DiningRoomDatabase db() {
        // Goes through getInstance each time, so it picks up the instance rebuilt after setUp
        // cleared it.
        return DiningRoomDatabase.Companion.getInstance(app);
    }

    /** Waits until the three dining feeds are in the database. */
    private void awaitDiningData() throws Exception {
        // The expected row counts are the lengths of the feeds the stub server serves, so the test
        // needs no hard-coded numbers.
        int venues = feed("dining.php", "dining").length(), rooms = feed("room.php", "room").length(),
                dates = feed("foodtruck.php", "foodtruck").length();
        // Polls for at most 20 seconds of real time.
        for (long deadline = System.currentTimeMillis() + 20000; System.currentTimeMillis() < deadline; ) {
            // Idling the main looper runs callbacks that were posted to it; the real sleep gives
            // the network threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // The wait ends only when all three tables hold exactly as many rows as their feeds; a
            // partial load keeps it polling.
            if (query(() -> db().diningVenueDao().loadAllDiningVenues().length) == venues
                    && query(() -> db().diningRoomDao().loadAllDiningRooms().length) == rooms
                    && query(() -> db().diningFoodTruckOpenDateDao().loadAllOpenDates().length) == dates) return;
        }
        // On timeout, the counts reached are reported so that a missing table shows up in the
        // message.
        throw new AssertionError("the dining feeds did not reach the database: " + query(() -> db().diningVenueDao().loadAllDiningVenues().length)
                + " venues, " + query(() -> db().diningRoomDao().loadAllDiningRooms().length) + " rooms, "
                + query(() -> db().diningFoodTruckOpenDateDao().loadAllOpenDates().length) + " dates");
    }

    /** The dining fetch as the springboard's start runs it (SpringboardActivity.setupDiningData): the view model's three fetches. */
    private void fetchDiningData() throws Exception {
        // Uses the same base URL resource the app reads, so the requests go to whatever server
        // that resource names under test.
        String base = app.getString(R.string.base_url);
        AppViewModel viewModel = new AppViewModel(app);
        viewModel.getDiningData(base, "dining.php", "YOUR_API_TOKEN");
        viewModel.getDiningRoomData(base, "room.php", "YOUR_API_TOKEN");
        viewModel.getFoodTruckOpenDateData(base, "foodtruck.php", "YOUR_API_TOKEN");
        // The three fetches are started together, without waiting for one another, and
        // awaitDiningData waits for all of them.
        awaitDiningData();
    }

    /**
     * Fifteen rounds of 100 ms on the main looper's clock, each followed by 40 ms of real time, so
     * posted work and network replies both get to run.
     */
    private void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
        }
    }

    /** The app opened with the link ?id=dining, after the dining fetch filled (or not) the database. */
    private FragmentActivity openDining() throws Exception {
        // The link is sent to SplashActivity, as the system would deliver it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("utdservices://open?id=dining")).setClass(app, SplashActivity.class);
        // AppHost keeps launching whatever each activity starts, so the activity it returns is the
        // one left on top once the splash has routed the link.
        Activity dining = new AppHost().start(link);
        assertEquals(DiningActivity.class, dining.getClass());
        return (FragmentActivity) dining;
    }

    /** Selects a tab (0 Open Now, 1 Locations, 2 Food Trucks, 3 More) and returns its view. */
    private View tab(FragmentActivity activity, int position) throws Exception {
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // Lets the tab switch and the fragment's load finish before the view is read.
        settle();
        // The tag is the name a FragmentPagerAdapter gives the fragment at each pager position, so
        // it finds the tab's fragment without going through the adapter.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).requireView();
    }

    private Intent nextStarted() {
        // Takes the next intent from the application's started-activity queue. The test's own
        // settle does not drain that queue, so intents from clicks after openDining wait here; an
        // AppHost.settle would consume them instead.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The first text of each row the list shows. */
    private static List<String> rows(RecyclerView list) {
        // Only rows currently laid out as children are read, which is why the class asks for a
        // tall screen.
        List<String> rows = new ArrayList<>();
        // A row with no visible text contributes null.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(firstText(list.getChildAt(i)));
        return rows;
    }

    private static String firstText(View view) {
        // Invisible and gone views are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) return ((TextView) view).getText().toString();
        // The search is depth-first in child order, so the first visible non-empty TextView wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    private static View rowWithText(RecyclerView list, String text) {
        // Rows are matched on their first text only.
        for (int i = 0; i < list.getChildCount(); i++) if (text.equals(firstText(list.getChildAt(i)))) return list.getChildAt(i);
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    private static Set<String> sorted(List<String> names) {
        // A TreeSet ignores order and duplicates, so comparisons through it check only which names
        // appear.
        return new java.util.TreeSet<>(names);
    }

    /** The names in dining.php of the venues whose category passes. */
    private static List<String> venueNames(java.util.function.Predicate<JSONObject> which) throws Exception {
        // Names come back in feed order, which lets a test compare them to a list's rows without
        // sorting.
        List<String> names = new ArrayList<>();
        JSONArray venues = feed("dining.php", "dining");
        // Each venue object is handed to the predicate, and its Name is kept when the predicate
        // accepts it.
        for (int i = 0; i < venues.length(); i++) if (which.test(venues.getJSONObject(i))) names.add(venues.getJSONObject(i).getString("Name"));
        return names;
    }

    // dining.php: these venues are open at every hour of every day, the other non-truck venue never
    private static final List<String> OPEN_NOW = java.util.Arrays.asList("Comet Cafe", "Lakeside Grill", "Campus Kitchen Online");

    @Test
    public void startFetchStoresVenuesRoomsAndTruckDates() throws Exception {
        // A plain launch with no link: the springboard's start is what triggers the fetch here.
        new AppHost().start(new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class));
        awaitDiningData();
        JSONObject first = feed("dining.php", "dining").getJSONObject(0);
        String id = first.getString("ID");
        // The venue is looked up by the first feed entry's ID and checked field by field against
        // that entry.
        DiningVenue venue = query(() -> db().diningVenueDao().loadVenueById(id));
        assertEquals(first.getString("Name"), venue.getName());
        // Checks that the nested specials and their times survive storage: the first special's
        // time count must match the JSON.
        assertEquals(first.getJSONArray("Specials").getJSONObject(0).getJSONArray("Times").length(), venue.getSpecials().get(0).getTimes().size());
        assertEquals(first.getJSONArray("MenuItems").length(), venue.getMenuItems().size());
    }

    /**
     * Counts live Volley dispatcher threads across the whole JVM.
     */
    private static int requestThreads() {
        int threads = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher) threads++;
        }
        return threads;
    }

    @Test
    public void fetchesLeaveNoRequestThreadsRunning() throws Exception {
        // Threads left over from earlier tests are counted beforehand, so only the ones these
        // fetches add are judged.
        int before = requestThreads();
        fetchDiningData();
        // Waits up to five seconds for the dispatchers to end, leaving the loop early once the
        // count is back down.
        for (long deadline = System.currentTimeMillis() + 5000; requestThreads() > before && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(50);
        }
        // The count must return to its earlier level or drop below it.
        assertTrue(requestThreads() + " request threads, " + before + " before", requestThreads() <= before);
    }

    @Test
    public void openNowListsMarksAndCardsTheOpenVenues() throws Exception {
        // Runs the springboard's fetch first, so the database holds the feeds before the dining
        // screen opens.
        fetchDiningData();
        FragmentActivity activity = openDining();
        View openNow = tab(activity, 0);

        // The list, the map markers and the cards must all show the same venues as OPEN_NOW.
        assertEquals(sorted(OPEN_NOW), sorted(rows(openNow.findViewById(R.id.opennow_recycler_view))));
        SupportMapFragment mapFragment = (SupportMapFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0").getChildFragmentManager().findFragmentById(R.id.open_now_map_view);
        List<String> titles = new ArrayList<>();
        Marker lakeside = null;
        for (Marker marker : mapFragment.getMap().getMarkers()) {
            titles.add(marker.getTitle());
            // Keeps the Lakeside Grill marker so it can be clicked below.
            if (marker.getTitle().equals("Lakeside Grill")) lakeside = marker;
        }
        assertEquals(sorted(OPEN_NOW), sorted(titles));

        ViewPager cards = openNow.findViewById(R.id.open_now_card_viewpager);
        assertEquals(OPEN_NOW.size(), cards.getAdapter().getCount());
        // Clicking a marker must move the card pager to that venue's card.
        mapFragment.getMap().performMarkerClick(lakeside);
        settle();
        assertEquals("Lakeside Grill", ((OpenNowCardAdapter) cards.getAdapter()).getVenueForPosition(cards.getCurrentItem()).getName());
        // The card pager must be back at a translation of zero, not moved off its resting place.
        assertEquals(0f, cards.getTranslationY(), 0.01f);
    }

    @Test
    public void noVenueOpenShowsTheClosedView() throws Exception {
        // With no fetch, the database is empty, so no venue is open.
        View openNow = tab(openDining(), 0);
        assertEquals(View.VISIBLE, openNow.findViewById(R.id.open_now_dining_all_closed_view).getVisibility());
        assertEquals(View.GONE, openNow.findViewById(R.id.dining_opennow_coordinator_layout).getVisibility());
    }

    private View card(ViewPager cards, String name) throws Exception {
        // Jumps straight to the venue's card without a smooth scroll. The pager also keeps
        // neighbouring pages as children, so the card is then found by its name rather than by
        // child index.
        cards.setCurrentItem(((OpenNowCardAdapter) cards.getAdapter()).getPositionForVenueWithName(name), false);
        settle();
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (name.equals(((TextView) cards.getChildAt(i).findViewById(R.id.card_name)).getText().toString())) return cards.getChildAt(i);
        }
        throw new AssertionError("no card " + name);
    }

    @Test
    public void cardDirectionsSendNavigationButNotForOnlineVenues() throws Exception {
        fetchDiningData();
        ViewPager cards = tab(openDining(), 0).findViewById(R.id.open_now_card_viewpager);
        // The first room of the feed supplies the coordinates the navigation intent must carry.
        JSONObject room = feed("room.php", "room").getJSONObject(0);

        card(cards, "Comet Cafe").findViewById(R.id.directions_button).performClick();
        Intent navigation = nextStarted();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The navigation URI is built from the room's latitude and longitude strings, exactly as
        // they appear in the feed.
        assertEquals("google.navigation:q=" + room.getString("Latitude") + "," + room.getString("Longitude"), navigation.getDataString());
        // An online venue has no place to navigate to, so its directions button is gone.
        assertEquals(View.GONE, card(cards, "Campus Kitchen Online").findViewById(R.id.directions_button).getVisibility());
    }

    @Test
    public void locationsListsEveryVenueAndSearchNarrowsIt() throws Exception {
        fetchDiningData();
        View locations = tab(openDining(), 1);
        RecyclerView list = locations.findViewById(R.id.dining_locations_recycler_view);

        // Food trucks are left out of Locations, so every other venue in the feed must appear
        // there.
        assertEquals(sorted(venueNames(v -> !v.optString("Category").equals("FoodTruck"))), sorted(rows(list)));
        ((SearchView) locations.findViewById(R.id.search_edit_text)).setQuery("grill", false);
        // Waits for the query to filter the list.
        settle();
        // The expectation filters the feed's names case-insensitively on "grill" and keeps feed
        // order, so the list must show the matches in that order.
        List<String> grills = venueNames(v -> !v.optString("Category").equals("FoodTruck") && v.optString("Name").toLowerCase().contains("grill"));
        assertEquals(grills, rows(list));
        // a row made later (scrolling, layout) keeps the search
        list.getAdapter().createViewHolder(list, 0);
        assertEquals(grills.size(), list.getAdapter().getItemCount());
    }

    @Test
    public void anotherTabClearsTheSearchAlsoAfterARotation() throws Exception {
        // Set up directly, without a fetch; the Locations list can be empty, since only the query
        // text is checked.
        ActivityController<DiningActivity> controller = Robolectric.buildActivity(DiningActivity.class).setup();
        // Recreating the activity stands in for a rotation, so the tabs are the rebuilt ones.
        controller.recreate();
        SearchView search = tab(controller.get(), 1).findViewById(R.id.search_edit_text);
        search.setQuery("grill", false);
        tab(controller.get(), 0);
        // Leaving the Locations tab must empty the query.
        assertEquals("", search.getQuery().toString());
    }

    @Test
    public void tabsLeftBeforeTheirLoadEndsAreLeftAlone() throws Exception {
        fetchDiningData();
        FragmentManager fragments = openDining().getSupportFragmentManager();
        // One Open Now fragment will be removed and three tab fragments detached, covering both
        // ways a tab can leave.
        Fragment removed = new OpenNowFragment();
        Fragment[] detached = {new OpenNowFragment(), new LocationsFragment(), new FoodTruckCalendarFragment()};
        CountDownLatch hold = new CountDownLatch(1);
        // the loads queue behind this task until the views are gone
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            // commitNow adds each fragment at once, so each one starts its load while the executor
            // is still held.
            fragments.beginTransaction().add(android.R.id.content, removed).commitNow();
            for (Fragment tab : detached) fragments.beginTransaction().add(android.R.id.content, tab).commitNow();
            shadowOf(Looper.getMainLooper()).idle(); // the maps are ready
            FragmentTransaction leave = fragments.beginTransaction().remove(removed);
            for (Fragment tab : detached) leave.detach(tab);
            // One transaction removes the first fragment and detaches the other three, so all
            // their views are destroyed before any load has run.
            leave.commitNow();
        } finally {
            // The latch is released even if a transaction fails, so the executor is never left
            // blocked for later tests.
            hold.countDown();
        }
        settle();
        // Reattaching Locations gives it a new view, which must then list every non-truck venue
        // from the feed.
        fragments.beginTransaction().attach(detached[1]).commitNow();
        settle();
        assertEquals(sorted(venueNames(v -> !v.optString("Category").equals("FoodTruck"))),
                sorted(rows(detached[1].requireView().findViewById(R.id.dining_locations_recycler_view))));
    }

    @Test
    public void foodTrucksOfThePickedDate() throws Exception {
        fetchDiningData();
        View trucks = tab(openDining(), 2);
        CalendarView calendar = trucks.findViewById(R.id.cv_foodtruck_calendar);
        // The date listener is read from the calendar's delegate by reflection, and calling it
        // directly stands in for a tap on a day.
        CalendarView.OnDateChangeListener picked = ReflectionHelpers.getField(ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        RecyclerView list = trucks.findViewById(R.id.rv_foodtruck_list);

        // from foodtruck.php: the first date of this month with trucks, and a day of this month without
        String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
        JSONArray dates = feed("foodtruck.php", "foodtruck");
        String day = null;
        Set<String> truckIds = new HashSet<>(), daysWithTrucks = new HashSet<>();
        for (int i = 0; i < dates.length(); i++) {
            String date = dates.getJSONObject(i).getString("OpenDate");
            if (date.startsWith(month)) daysWithTrucks.add(date);
            // The first entry of this month, in feed order, fixes the day; later entries on that
            // same day add their trucks as well.
            if (date.startsWith(month) && (day == null || day.equals(date))) {
                day = date;
                truckIds.add(dates.getJSONObject(i).getString("FoodTruckID"));
            }
        }
        // The expected trucks are the venues whose FoodTruckID opens on that day.
        List<String> expected = venueNames(v -> truckIds.contains(v.optString("FoodTruckID")));
        // OpenDate is taken as "yyyy-MM-dd": characters from 8 on are the day, 0 to 4 the year and
        // 5 to 7 the month.
        int dayOfMonth = Integer.parseInt(day.substring(8));
        // CalendarView months start at zero, so the month "07" is passed as 6.
        picked.onSelectedDayChange(calendar, Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)) - 1, dayOfMonth);
        settle();
        assertEquals(sorted(expected), sorted(rows(list)));

        // Counts up from the 1st to the first day of this month with no truck; if the 1st and 2nd
        // have trucks, it stops at 3.
        int without = 1;
        while (daysWithTrucks.contains(String.format(Locale.US, "%s-%02d", month, without))) without++;
        picked.onSelectedDayChange(calendar, Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)) - 1, without);
        settle();
        // A day without trucks must empty the list, show the closed view and hide the list.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, trucks.findViewById(R.id.trucks_all_closed_view).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void venueDetailShowsHoursPhoneAndWebsite() throws Exception {
        fetchDiningData();
        RecyclerView locations = tab(openDining(), 1).findViewById(R.id.dining_locations_recycler_view);
        // Clicking the Comet Cafe row starts the detail activity; the started intent is taken and
        // built here by hand.
        rowWithText(locations, "Comet Cafe").performClick();
        FragmentActivity detail = Robolectric.buildActivity(DiningDetailActivity.class, nextStarted()).setup().get();
        settle();

        // The detail is checked against the first venue and the first room of the feeds.
        JSONObject venue = feed("dining.php", "dining").getJSONObject(0), room = feed("room.php", "room").getJSONObject(0);
        RecyclerView rows = detail.findViewById(R.id.dining_detail_recyclerview);
        List<String> texts = rows(rows);
        // Rows in order: name, building with room name, today's hours, phone, website.
        assertEquals(venue.getString("Name"), texts.get(0));
        assertEquals(room.getString("Building") + " " + room.getString("Name"), texts.get(1));
        // The venue is open at every hour, so the hours row always reads as open.
        assertTrue(texts.get(2), texts.get(2).startsWith("Open - closes at "));
        assertEquals(venue.getString("Phone"), texts.get(3));
        assertEquals(venue.getString("Website_URL"), texts.get(4));

        Marker marker = ((SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.dining_detail_mapview)).getMap().getMarkers().get(0);
        assertEquals(venue.getString("Name"), marker.getTitle());
        // The marker must sit at the room's latitude, to within 1e-9.
        assertEquals(Double.parseDouble(room.getString("Latitude")), marker.getPosition().latitude, 1e-9);

        // the week: 6 AM to 5:59 PM and 6 PM to 6 AM the next morning, every day
        rows.getChildAt(2).findViewById(R.id.selectable_item_layout).performClick();
        for (int id : new int[] {R.id.sundayTextView, R.id.mondayTextView, R.id.tuesdayTextView, R.id.wednesdayTextView,
                R.id.thursdayTextView, R.id.fridayTextView, R.id.saturdayTextView}) {
            TextView day = rows.getChildAt(2).findViewById(id);
            // isShown requires the view and every ancestor to be visible, so it confirms the
            // expansion.
            assertTrue(day.isShown());
            assertEquals("6:00 AM - 5:59 PM, 6:00 PM - 6:00 AM", day.getText().toString());
        }

        // The phone row must open the dialer with a tel: URI.
        rows.getChildAt(3).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + venue.getString("Phone"), dial.getDataString());
        rows.getChildAt(4).performClick();
        // The website row must start an intent carrying the website URL as its data.
        assertEquals(venue.getString("Website_URL"), nextStarted().getDataString());
    }

    @Test
    public void aVenueIdWithoutARowGivesNoVenue() throws Exception {
        // Runs off the main thread as well, since the lookup reads Room; an ID with no row must
        // give null rather than throw.
        assertNull(query(() -> DiningData.Companion.getVenueById(app, "no such venue")));
    }

    @Test
    public void moreLinksOpenInTheInAppBrowser() throws Exception {
        // The More tab needs no fetch, since its links do not come from the feeds.
        RecyclerView more = tab(openDining(), 3).findViewById(R.id.more_recycler_view);
        assertEquals(3, more.getChildCount());
        for (int i = 0; i < 3; i++) {
            more.getChildAt(i).performClick();
            Intent browser = nextStarted();
            // Each link must stay inside the app, in WebActivity, with an https address somewhere
            // in its extras.
            assertEquals(WebActivity.class.getName(), browser.getComponent().getClassName());
            assertTrue(browser.getExtras().toString(), browser.getExtras().toString().contains("https://"));
        }
    }
}
