/*
 * Checks the springboard from launch on. This covers splash routing, tiles loaded from the server
 * in order, pull-to-refresh, recreation while loading, and what one DataGetter round reports. It
 * also covers the saved tile order and hidden tiles, the offline message, where each tile leads,
 * and drag reordering that survives a restart. Helpers run one splash, one standalone download
 * round, a step-by-step drag through the activity's ItemTouchHelper callback, and counts of config
 * requests. State is shared through StubServer.received and the default shared preferences, so a
 * test that saves an order sees it again in the next loadedSpringboard call.
 */
package edu.elnotor.utdservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import edu.elnotor.utdservices.activities.AboutActivity;
import edu.elnotor.utdservices.activities.FeedbackActivity;
import edu.elnotor.utdservices.activities.MenuActivity;
import edu.elnotor.utdservices.activities.SplashActivity;
import edu.elnotor.utdservices.browser.BetterBrowser;
import edu.elnotor.utdservices.browser.WebActivity;
import edu.elnotor.utdservices.dining.DiningActivity;
import edu.elnotor.utdservices.http.DataGetter;
import edu.elnotor.utdservices.http.DataResponseHandler;
import edu.elnotor.utdservices.maps.MapsActivity;
import edu.elnotor.utdservices.parking.activities.ParkingActivity;
import edu.elnotor.utdservices.transit.TransitActivity;
import edu.elnotor.utdservices.view.activity.SpringboardActivity;
import edu.elnotor.utdservices.view.adapter.SpringboardAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stubserver.StubServer;

/** Launch, springboard tiles from the server, a tile's tap, drag to reorder. */
@RunWith(RobolectricTestRunner.class)
public class SpringboardTest extends CoreTestBase {

    /**
     * Advances the main looper's clock three seconds so the splash's delayed step runs. It then
     * checks the splash finished and returns the intent it started.
     */
    private static Intent afterSplash(Intent launch) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launchShowsSplashThenSpringboardOrTheLinkedService() {
        assertEquals(SpringboardActivity.class.getName(), afterSplash(new Intent(Intent.ACTION_MAIN)).getComponent().getClassName());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("utdservices://open?id=dining"));
        assertEquals(DiningActivity.class.getName(), afterSplash(link).getComponent().getClassName());
    }

    @Test
    public void springboardLoadsEnabledTilesInNumericOrderAndRefreshes() {
        ActivityController<SpringboardActivity> c = Robolectric.buildActivity(SpringboardActivity.class).setup();
        // The loading dialog is the latest dialog right after setup, before any download has
        // answered.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading...", shadowOf(loading).getMessage().toString());
        waitFor(() -> !loading.isShowing() && adapter(c.get()).getItemCount() > 0);
        assertEquals(Arrays.asList("Transit", "Dining", "Maps", "Parking", "Campus Services", "News", "Library",
                "Student Portal", "Catalog", "Athletics", "Feedback", "About"), tileTitles(c.get()));
        // the tile's image is fetched from the server and shown
        RecyclerView tiles = c.get().findViewById(R.id.rcHome);
        // Setup has laid out the list, so the first tile's holder exists. Its image arrives later
        // from the server, hence the wait.
        ImageView image = tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.springboardGridItemImage);
        waitFor(() -> image.getDrawable() != null);

        // pull to refresh downloads again
        int before = configRequests();
        SwipeRefreshLayout swipe = c.get().findViewById(R.id.swiperefreshlayout);
        // The listener sits in SwipeRefreshLayout's private mListener field. Calling onRefresh
        // directly does what a completed swipe would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertTrue(c.get().dialog.isShowing());
        waitFor(() -> !c.get().dialog.isShowing());
        assertEquals(before + 1, configRequests());
    }

    @Test
    public void rotationWhileLoadingClosesTheOldDialogAndTheNewScreenShowsTheTiles() {
        // Starts from a fully loaded board, then refreshes so that a download and its dialog are
        // in progress when the activity is recreated.
        ActivityController<SpringboardActivity> c = loadedSpringboard();
        SwipeRefreshLayout swipe = c.get().findViewById(R.id.swiperefreshlayout);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        ProgressDialog loading = c.get().dialog;
        assertTrue(loading.isShowing());
        c.recreate();
        // The dialog of the destroyed activity must no longer be showing. The new activity has its
        // own dialog and must still end up with tiles.
        assertFalse(loading.isShowing());
        waitFor(() -> !c.get().dialog.isShowing() && adapter(c.get()).getItemCount() > 0);
    }

    /** The outcomes a DataGetter reports for one download round, the server or track URL changed when given. */
    private static List<String> round(String baseUrl, String imageUrl) {
        // A DataGetter outside any activity, so only its own outcomes are recorded.
        DataGetter getter = new DataGetter(app());
        // The URL fields are set before downloadAllData, so every request of the round uses them.
        if (baseUrl != null) ReflectionHelpers.setField(getter, "baseUrl", baseUrl);
        if (imageUrl != null) ReflectionHelpers.setField(getter, "imageUrl", imageUrl);
        // Synchronized so the waiting loop sees each add, whichever thread reports the outcome.
        List<String> outcomes = Collections.synchronizedList(new ArrayList<>());
        getter.responseHandler = new DataResponseHandler() {
            @Override public void dataSuccess() { outcomes.add("success"); }
            @Override public void dataError() { outcomes.add("error"); }
        };
        getter.downloadAllData();
        Dispatcher calls = ReflectionHelpers.<OkHttpClient>getField(getter, "httpClient").dispatcher();
        // Waiting for the dispatcher to empty as well as for a first outcome means a second
        // outcome from a late call would already be listed. That lets the test demand exactly one.
        waitFor(() -> !outcomes.isEmpty() && calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        return outcomes;
    }

    @Test
    public void aDownloadRoundReportsOneSuccessOrOneError() {
        // every answer in, the route tracks too
        assertEquals(List.of("success"), round(null, null));
        // config unreachable, config answered with no config, the route tracks unreachable
        assertEquals(List.of("error"), round("http://127.0.0.1:1/", null));
        // A base URL under /tracks/ reaches the server, but its config answer carries no config.
        assertEquals(List.of("error"), round("http://127.0.0.1:8089/tracks/", null));
        // Only the track URL is broken here, so the config succeeds and the round must still
        // report a single error.
        assertEquals(List.of("error"), round(null, "http://127.0.0.1:1/"));
    }

    /**
     * The trailing space in the prefix matches only requests for config.php itself.
     */
    private static int configRequests() {
        int n = 0;
        for (String r : StubServer.received) if (r.startsWith("/config.php ")) n++;
        return n;
    }

    @Test
    public void savedOrderComesFirstAndDisabledTilesStayHidden() {
        // The saved value is title:position pairs split by ';'. About:2 moves About to index 2,
        // the third place, and Maps:11 sends it to the end of the twelve tiles. Emergency:0 names
        // a tile that stays hidden, and the empty entries after ";;" must not break loading.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("Order", "Maps:11;About:2;Emergency:0;;").commit();
        SpringboardActivity a = loadedSpringboard().get();
        List<String> titles = tileTitles(a);
        assertEquals(Arrays.asList("Transit", "Dining", "About", "Parking"), titles.subList(0, 4));
        assertEquals("Maps", titles.get(titles.size() - 1));
        assertTrue(!titles.contains("Emergency"));
    }

    @Test
    public void noNetworkShowsTheConnectionMessage() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the default network and the active network info are cleared, so the board sees no
        // connection.
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SpringboardActivity.class).setup();
        // The alert is posted during setup, so the looper is idled before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please check your connection to the network",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void eachTileOpensItsService() {
        SpringboardActivity a = loadedSpringboard().get();
        Object[][] expected = {{"Maps", MapsActivity.class}, {"Transit", TransitActivity.class},
                {"Dining", DiningActivity.class}, {"Parking", ParkingActivity.class}, {"Feedback", FeedbackActivity.class},
                {"About", AboutActivity.class}, {"Campus Services", MenuActivity.class}, {"News", WebActivity.class},
                {"Student Portal", WebActivity.class}};
        for (Object[] e : expected) {
            // The tile title is the assertion message, so a failure names the tile.
            assertEquals((String) e[0], ((Class<?>) e[1]).getName(), tapTile(a, (String) e[0]).getComponent().getClassName());
        }
        // The Campus Services tile passes its menu id "1" along.
        assertEquals("1", tapTile(a, "Campus Services").getStringExtra(a.getString(R.string.KEY_MENU_ID)));
        // Library's address travels in the in-app browser's extra.
        assertEquals("http://127.0.0.1:8089/library.html",
                tapTile(a, "Library").getStringExtra(BetterBrowser.WEB_ADDRESS_EXTRA_KEY));
        // Athletics leaves the app as a plain ACTION_VIEW of its URL.
        Intent outside = tapTile(a, "Athletics");
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://127.0.0.1:8089/athletics.html", outside.getDataString());
    }

    @Test
    public void draggedTileKeepsItsPlaceAfterRestart() {
        // on a fresh install, "Parking" dragged up from the fourth place to the first
        ActivityController<SpringboardActivity> c = loadedSpringboard();
        // a drag manager may start a drag from a touch on a tile's picture
        SpringboardAdapter.ViewHolder tile = (SpringboardAdapter.ViewHolder)
                ((RecyclerView) c.get().findViewById(R.id.rcHome)).findViewHolderForAdapterPosition(3);
        // The tile at adapter position 3, Parking on a fresh install, must accept a drag that
        // starts one pixel inside its picture's top-left corner.
        View picture = tile.getImageView();
        assertTrue(adapter(c.get()).onCheckCanStartDrag(tile, 3, picture.getLeft() + 1, picture.getTop() + 1));
        drag(c.get(), 3, 0);
        assertEquals(Arrays.asList("Parking", "Transit", "Dining", "Maps"), shownTitles(c.get()));
        // Destroying the board and loading a new one checks that the order comes back from storage
        // and not from the old activity.
        c.pause().stop().destroy();
        c = loadedSpringboard();
        assertEquals(Arrays.asList("Parking", "Transit", "Dining", "Maps"), shownTitles(c.get()));

        // then down from the first place to the third
        drag(c.get(), 0, 2);
        // Parking moves from index 0 to index 2, and Transit and Dining each shift up one.
        assertEquals(Arrays.asList("Transit", "Dining", "Parking", "Maps"), shownTitles(c.get()));
        c.pause().stop().destroy();
        assertEquals(Arrays.asList("Transit", "Dining", "Parking", "Maps"), shownTitles(loadedSpringboard().get()));
    }

    /** Drags a tile a step per tile crossed, as ItemTouchHelper reports it, then drops it. */
    private static void drag(SpringboardActivity a, int from, int to) {
        RecyclerView rv = a.findViewById(R.id.rcHome);
        // Uses the activity's own callback from its itemTouchHelperCallback field, so the test
        // goes through the same onMove, onMoved and clearView the app uses.
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(a, "itemTouchHelperCallback");
        RecyclerView.ViewHolder tile = rv.findViewHolderForAdapterPosition(from);
        // Moves one neighbour at a time toward to: from 3 to 0 crosses positions 2, 1 and 0, and
        // from 0 to 2 crosses 1 and 2. onMove must accept each step before onMoved reports it.
        for (int step = from; step != to; ) {
            step += from < to ? 1 : -1;
            RecyclerView.ViewHolder target = rv.findViewHolderForAdapterPosition(step);
            assertTrue(callback.onMove(rv, tile, target));
            callback.onMoved(rv, tile, tile.getAdapterPosition(), target, target.getAdapterPosition(), 0, 0);
            // Idling lets the adapter's change notifications apply, so the next step finds the
            // holders at their new positions.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // clearView is the drop, the last callback ItemTouchHelper makes for a drag.
        callback.clearView(rv, tile);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The titles of the first four tiles on the screen. */
    private static List<String> shownTitles(SpringboardActivity a) {
        // Reads the text of the views the layout manager holds at positions 0 to 3, so it reflects
        // what is laid out on screen rather than the adapter's data. All four positions must be
        // laid out, or findViewByPosition gives null.
        RecyclerView rv = a.findViewById(R.id.rcHome);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View tile = rv.getLayoutManager().findViewByPosition(i);
            titles.add(((TextView) tile.findViewById(R.id.springboardGridItemText)).getText().toString());
        }
        return titles;
    }
}
