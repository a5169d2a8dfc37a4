/*
 * Tests ParkingActivity and ParkingOptionsActivity against the stub server's parking data. open
 * builds the activity with setup, then countdown moves the main looper's clock ten seconds and
 * waits in wall time until work is queued back, which is taken as the refreshed list. list forces
 * a 480 by 5000 px layout so that every row exists as a child view. rows turns each child into
 * either a header text or "permit=spaces". The tests check the rows, a row colour, the timestamp
 * changing across refreshes, the options switches' effect after returning, and filtering from
 * preferences written directly.
 */
package edu.elnotor.utdservices.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.elnotor.utdservices.CoreTestBase;
import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.parking.activities.ParkingActivity;
import edu.elnotor.utdservices.parking.activities.ParkingOptionsActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The garage list (FULL, countdown refresh) and the options switches, on the stub server's parking.php. */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest extends CoreTestBase {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Opens ParkingActivity as the springboard and the splash link do, then lets its countdown fetch once. */
    private ActivityController<ParkingActivity> open() throws Exception {
        // setup drives create, start, resume and visible, so the list views exist before the
        // countdown runs.
        ActivityController<ParkingActivity> c = Robolectric.buildActivity(ParkingActivity.class,
                new Intent(ctx, ParkingActivity.class)).setup();
        countdown();
        return c;
    }

    /** Ends ParkingProgressBar's 10-second countdown and waits for the refreshed list. */
    private static void countdown() throws Exception {
        // idleFor advances the looper clock 10 s and runs what comes due. The loop then sleeps in
        // real time, up to 10 s, while the looper has nothing queued. A final idle runs the queued
        // update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        long deadline = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list laid out tall enough to show all its rows. */
    private static RecyclerView list(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        // A RecyclerView that is never measured and laid out has no children. At 5000 px tall,
        // every row binds at once, for example all 13 rows the first test expects.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        return list;
    }

    /** The garage list's rows as shown: "PS1" for a header, "Level 1 Green=35" for a row. */
    private static List<String> rows(Activity a, int listId) {
        RecyclerView list = list(a, listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            TextView header = v.findViewById(R.id.parking_header_title);
            // A view with parking_header_title is a header; any other view gives its permit and
            // space texts joined by "=". A header therefore never contains "=", which headers
            // relies on.
            out.add(header != null ? header.getText().toString()
                    : text(v, R.id.parking_row_permit_text) + "=" + text(v, R.id.parking_row_space_text));
        }
        return out;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String count(List<String> rows, String label) {
        // Matches the label followed by "=", so one label does not match a longer label that
        // starts with it. Returns the text after "=", which may be a number or FULL. It throws
        // when the row is absent, so calling it alone asserts the row is shown.
        for (String r : rows) if (r.startsWith(label + "=")) return r.substring(label.length() + 1);
        throw new AssertionError(label + " not in " + rows);
    }

    @Test
    public void garageLevelsWithSpacesRefreshOnCountdown() throws Exception {
        ParkingActivity a = open().get();
        List<String> first = rows(a, R.id.recycler_view);
        // The first fetch gives 13 rows with PS1 first. parseInt throws unless Level 3 Orange
        // shows a number.
        assertEquals(13, first.size());
        assertEquals("PS1", first.get(0));
        assertTrue(first.contains("PS3") && first.contains("PS4"));
        Integer.parseInt(count(first, "Level 3 Orange"));
        // Child 2 comes from the list just laid out by rows. Its permit background must be the
        // gold_permit colour.
        View gold = ((RecyclerView) a.findViewById(R.id.recycler_view)).getChildAt(2);
        assertEquals(ctx.getResources().getColor(R.color.gold_permit),
                ((ColorDrawable) gold.findViewById(R.id.parking_row_permit_layout).getBackground()).getColor());
        String stamp = text(a.getWindow().getDecorView(), R.id.parking_timestamp);
        assertTrue(stamp, stamp.matches("Updated: \\d\\d:\\d\\d:\\d\\d"));

        Thread.sleep(1100); // the stamp shows seconds
        countdown();
        List<String> second = rows(a, R.id.recycler_view);
        // The second fetch must change Level 3 Orange's count and show Level 2 Gold as FULL.
        assertNotEquals(count(first, "Level 3 Orange"), count(second, "Level 3 Orange"));
        assertEquals("FULL", count(second, "Level 2 Gold"));
        assertNotEquals(stamp, text(a.getWindow().getDecorView(), R.id.parking_timestamp));
    }

    @Test
    public void optionSwitchesHideGaragesAndPermits() throws Exception {
        ActivityController<ParkingActivity> parking = open();
        // menuRight_3 opens the options screen. Robolectric records the intent instead of starting
        // it, so the test builds the options activity from that intent.
        parking.get().findViewById(R.id.menuRight_3).performClick();
        Intent next = shadowOf(parking.get()).getNextStartedActivity();
        assertEquals(ParkingOptionsActivity.class.getName(), next.getComponent().getClassName());
        // Parking is paused and stopped while options is in front, and is brought back by restart
        // below.
        parking.pause().stop();

        ActivityController<ParkingOptionsActivity> options =
                Robolectric.buildActivity(ParkingOptionsActivity.class, next).setup();
        RecyclerView list = list(options.get(), R.id.options_list);
        // Eight option rows. Only the switches titled PS3 and Purple are clicked, and both must
        // then be hidden from the garage list.
        assertEquals(8, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String title = text(row, R.id.option_title);
            if (title.equals("PS3") || title.equals("Purple")) row.findViewById(R.id.option_switch).performClick();
        }
        // The back button must finish the options activity. It is then stepped down to destroy
        // before parking restarts.
        options.get().findViewById(R.id.nav_bar_back_btn).performClick();
        assertTrue(options.get().isFinishing());
        options.pause().stop().destroy();

        parking.restart().start().resume();
        // No countdown runs here. One idle after resume must already apply the saved switches to
        // the list.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = rows(parking.get(), R.id.recycler_view);
        assertFalse(shown.toString(), shown.contains("PS3"));
        // No row, header or level, may name Purple, while PS1, PS4 and a Level 1 Green row stay.
        for (String r : shown) assertFalse(r, r.contains("Purple"));
        assertTrue(shown.contains("PS1") && shown.contains("PS4"));
        count(shown, "Level 1 Green");
    }

    @Test
    public void optionFilter_keysByGarageNameAndHyphenatedPermit() throws Exception {
        // the options screen writes a permit under its title: "Pay By Space" rows go with "Pay-By-Space"
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putBoolean("Pay-By-Space", false).putBoolean("PS4", false).commit();
        // With PS4 and Pay-By-Space stored false before opening, the headers are exactly PS1 and
        // PS3. No row may name Pay By Space, while the level 2 Gold and Green rows remain.
        List<String> shown = rows(open().get(), R.id.recycler_view);
        assertEquals("[PS1, PS3]", headers(shown).toString());
        for (String r : shown) assertFalse(r, r.contains("Pay By Space"));
        count(shown, "Level 2 Gold");
        count(shown, "Level 2 Green");
    }

    private static List<String> headers(List<String> rows) {
        List<String> out = new ArrayList<>();
        // Headers are the rows that have no "=".
        for (String r : rows) if (!r.contains("=")) out.add(r);
        return out;
    }
}
