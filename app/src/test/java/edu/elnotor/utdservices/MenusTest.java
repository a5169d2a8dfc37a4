/*
 * Drives the app's menu screens under Robolectric against the StubServer that the base class
 * starts on port 8089. Most tests open a loaded springboard, tap a tile or the app-menu button,
 * and follow the started intent into the next activity to check its titles, extras and view
 * contents. A tap is made by binding a fresh view holder, or by asking an adapter for a cell view,
 * and then clicking it. The intent that click started is read from the activity's shadow. The
 * theme is checked both through the preferences screen and directly on AppViewModel, and the
 * feedback form is checked up to the request the server recorded.
 */
package edu.elnotor.utdservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import edu.elnotor.utdservices.activities.AboutActivity;
import edu.elnotor.utdservices.activities.AppMenuActivity;
import edu.elnotor.utdservices.activities.FeedbackActivity;
import edu.elnotor.utdservices.activities.MenuActivity;
import edu.elnotor.utdservices.activities.PreferencesActivity;
import edu.elnotor.utdservices.activities.TextAreaActivity;
import edu.elnotor.utdservices.activities.WebViewActivity;
import edu.elnotor.utdservices.browser.WebActivity;
import edu.elnotor.utdservices.dining.DiningActivity;
import edu.elnotor.utdservices.models.Menu;
import edu.elnotor.utdservices.view.adapter.MenuListAdapter;
import edu.elnotor.utdservices.view.activity.SpringboardActivity;
import edu.elnotor.utdservices.viewmodel.AppViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The app menu, about, server menus, text page, preferences and theme, and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest extends CoreTestBase {

    /**
     * Clicks the springboard's right-hand menu button and builds and sets up the AppMenuActivity
     * from the intent that click started. The board should be fully loaded first, as
     * loadedSpringboard leaves it.
     */
    private static AppMenuActivity openAppMenu(SpringboardActivity board) {
        board.findViewById(R.id.menuRight).performClick();
        return follow(shadowOf(board).getNextStartedActivity(), AppMenuActivity.class);
    }

    /**
     * Binds row i to a newly created view holder of view type 0, appends the row's visible label
     * to texts, clicks the row and returns the intent the click started, or null if it started
     * none. Callers pass one list across several calls, so the labels build up in tap order.
     */
    private static Intent tapRow(Activity a, RecyclerView rv, int i, List<String> texts) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, i);
        texts.add(((TextView) holder.itemView.findViewById(R.id.app_menu_textview)).getText().toString());
        holder.itemView.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Taps the four app-menu rows in order, and each must start the class at the same index of
     * opens.
     */
    @Test
    public void appMenuShowsServerItemsAndPreferencesAndAboutShowsTheVersion() {
        AppMenuActivity menu = openAppMenu(loadedSpringboard().get());
        RecyclerView rv = menu.findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        Class<?>[] opens = {PreferencesActivity.class, WebViewActivity.class, FeedbackActivity.class, AboutActivity.class};
        Intent about = null;
        for (int i = 0; i < opens.length; i++) {
            Intent started = tapRow(menu, rv, i, titles);
            assertEquals(opens[i].getName(), started.getComponent().getClassName());
            // Only the second row, campus news, is checked for a URL extra, and that URL must
            // point at the news page on the local server.
            if (i == 1) assertEquals("http://127.0.0.1:8089/news.html", started.getStringExtra(menu.getString(R.string.KEY_URL)));
            // Overwritten on every pass, so after the loop it holds the fourth row's intent, the
            // one for AboutActivity.
            about = started;
        }
        assertEquals("[preferences, campus news, feedback, about]", titles.toString());

        // Builds the About screen from the very intent the menu row sent, so whatever the row put
        // in the intent reaches the screen.
        AboutActivity a = follow(about, AboutActivity.class);
        assertEquals("Version 1.0 (1)", ((TextView) a.findViewById(R.id.version_textview)).getText().toString());
    }

    @Test
    public void menuTileShowsItsItemsAndTheirTapsWork() {
        // The Campus Services tile leads to a MenuActivity whose header and grid are filled from
        // that menu's items.
        MenuActivity menu = follow(tapTile(loadedSpringboard().get(), "Campus Services"), MenuActivity.class);
        assertEquals("Campus Services", ((TextView) menu.findViewById(R.id.header)).getText().toString());
        AdapterView<?> grid = menu.findViewById(R.id.gvMenu);
        assertEquals(View.VISIBLE, grid.getVisibility());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is created with no view to recycle and then clicked at once. Campus Police
            // shows a dialog instead of starting anything, so its intent only appears after the
            // dialog's button below.
            View cell = grid.getAdapter().getView(i, null, grid);
            titles.add(((TextView) cell.findViewById(R.id.menu_list_textview)).getText().toString());
            cell.performClick();
        }
        assertEquals("[Campus Police, Help Desk, Campus App, Food, Student Life, Visitor Info]", titles.toString());

        // Campus Police asks before dialing
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the dialog is what starts the tel: intent, so that intent is the last one
        // started.
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button click is delivered through the main looper, so the looper is idled
        // before the intents are collected.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getNextStartedActivity hands back the most recently started intent first. Inserting each
        // one at index 0 therefore rebuilds the order they were started in: Help Desk, Campus App,
        // Food, Student Life, Visitor Info, then the call.
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(menu).getNextStartedActivity()) != null) started.add(0, next);
        assertEquals(WebActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals("market://details?id=edu.example.campusapp", started.get(1).getDataString());
        assertEquals(DiningActivity.class.getName(), started.get(2).getComponent().getClassName());
        assertEquals("Student Life", started.get(3).getStringExtra(menu.getString(R.string.KEY_MENU_NAME)));
        assertEquals(TextAreaActivity.class.getName(), started.get(4).getComponent().getClassName());
        assertEquals("tel:9725550100", started.get(5).getDataString());

        // the sub-menu is a list
        MenuActivity sub = follow(started.get(3), MenuActivity.class);
        // The Student Life item is a sub-menu, and its MenuActivity shows its two items in the
        // list view rather than the grid.
        AdapterView<?> list = sub.findViewById(R.id.lvMenu);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aSubMenuCellOpensItsMenuOnlyWhenTapped() {
        // Grid position 4 is Student Life. The same item is shown twice, once through the grid's
        // own adapter and once through a MenuListAdapter holding only that item, and both paths
        // must behave alike.
        MenuActivity menu = follow(tapTile(loadedSpringboard().get(), "Campus Services"), MenuActivity.class);
        AdapterView<?> grid = menu.findViewById(R.id.gvMenu);
        Menu.MenuItem studentLife = (Menu.MenuItem) grid.getAdapter().getItem(4);
        ListAdapter list = new MenuListAdapter(menu, R.layout.adapter_menu_list, new ArrayList<>(List.of(studentLife)));
        for (View cell : List.of(grid.getAdapter().getView(4, null, grid), list.getView(0, null, grid))) {
            // The previous pass consumed its intent on the line below, so null here proves that
            // merely creating the cell view started nothing.
            assertNull(shadowOf(menu).getNextStartedActivity());
            cell.performClick();
            assertEquals("Student Life", shadowOf(menu).getNextStartedActivity().getStringExtra(menu.getString(R.string.KEY_MENU_NAME)));
        }
    }

    @Test
    public void textPageShowsTheMenuItemText() {
        MenuActivity menu = follow(tapTile(loadedSpringboard().get(), "Campus Services"), MenuActivity.class);
        AdapterView<?> grid = menu.findViewById(R.id.gvMenu);
        // Grid position 5 is Visitor Info, an item whose tap opens a text page.
        grid.getAdapter().getView(5, null, grid).performClick();
        TextAreaActivity page = follow(shadowOf(menu).getNextStartedActivity(), TextAreaActivity.class);
        // The page's header is the item's title and its body is the item's text.
        assertEquals("Visitor Info", ((TextView) page.findViewById(R.id.tvHeader)).getText().toString());
        assertEquals("Welcome! Visitor parking is in Lot A.", ((TextView) page.findViewById(R.id.tvTextArea)).getText().toString());
    }

    /**
     * Resolves appcompat's isLightTheme attribute in the activity's current theme. For a boolean
     * attribute the resolved data is nonzero when it is true.
     */
    private static boolean lightTheme(Activity a) {
        TypedValue v = new TypedValue();
        a.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, v, true);
        return v.data != 0;
    }

    @Test
    public void darkModeFromPreferencesReThemesTheSpringboard() {
        ActivityController<SpringboardActivity> board = loadedSpringboard();
        // The theme starts out light before any preference has been set.
        assertTrue(lightTheme(board.get()));
        AppMenuActivity menu = openAppMenu(board.get());
        List<String> ignored = new ArrayList<>();
        // Row 0 of the app menu is preferences. The labels this call records are not checked here.
        PreferencesActivity prefs = follow(tapRow(menu, menu.findViewById(R.id.recycler_view), 0, ignored), PreferencesActivity.class);
        ((SwitchCompat) prefs.findViewById(R.id.swDarkMode)).setChecked(true);

        // Pausing and resuming is what gives the board a chance to notice the changed preference,
        // and the idle runs anything it posted. The assertion then reads whatever activity the
        // controller holds at that point.
        board.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SpringboardActivity recreated = board.get();
        assertFalse(lightTheme(recreated));
    }

    @Test
    public void themeChoiceIsReadBackUnderTheKeyItIsSavedUnder() {
        // Writes the choice and reads it back on one AppViewModel instance. true must give
        // DarkTheme and report dark mode as enabled, and false must give LightTheme again.
        AppViewModel vm = new AppViewModel(app());
        vm.setDarkModeEnabled(app(), true);
        assertEquals(R.style.DarkTheme, vm.getThemeStyle(app()));
        assertTrue(vm.darkModeEnabled(app()));
        vm.setDarkModeEnabled(app(), false);
        assertEquals(R.style.LightTheme, vm.getThemeStyle(app()));
    }

    @Test
    public void feedbackFormReachesTheServer() {
        // First a send with no type chosen must do nothing but toast feedback_empty. Then a
        // filled-in form must go to the server, toast feedback_sent and finish.
        SpringboardActivity board = loadedSpringboard().get();
        FeedbackActivity form = follow(tapTile(board, "Feedback"), FeedbackActivity.class);
        Spinner type = form.findViewById(R.id.spFeedbackType);
        assertEquals("Choose a type", type.getSelectedItem());
        // The spinner's four entries include the "Choose a type" prompt at index 0.
        assertEquals(4, type.getAdapter().getCount());
        form.findViewById(R.id.btnSend).performClick();
        assertEquals(form.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());

        // Index 1 is the type expected to arrive at the server as type=Problem.
        type.setSelection(1);
        ((EditText) form.findViewById(R.id.etName)).setText("Pat");
        ((EditText) form.findViewById(R.id.etFeedback)).setText("More buses please");
        form.findViewById(R.id.btnSend).performClick();
        // The send goes over the network, so the test waits until the form finishes rather than
        // checking at once.
        waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
        // The newest entry in StubServer.received is this request. The whole entry is the
        // assertion message, so a failure shows what arrived.
        String sent = StubServer.received.get(StubServer.received.size() - 1);
        assertTrue(sent, sent.startsWith("/feedback.php ") && sent.contains("message=More buses please")
                && sent.contains("type=Problem") && sent.contains("authtoken="));
    }
}
