/*
 * Reads the menu.php JSON cached in default shared preferences and picks one menu from its "menu"
 * array. It then sets the header to that menu's name and shows the menu's items sorted by their
 * order field. findMenu decodes each array entry with Gson and stops at the first match. If no
 * entry matches, or the cache is missing or unreadable, the screen keeps only its back button.
 * Items for which hasIdAndTitle() is false are dropped before sorting.
 */
package edu.elnotor.utdservices.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.models.Menu;
import edu.elnotor.utdservices.view.adapter.MenuGridAdapter;
import edu.elnotor.utdservices.view.adapter.MenuListAdapter;
import edu.elnotor.utdservices.viewmodel.AppViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one menu of the cached menu.php data: the one whose ID a springboard tile names
 * (KEY_MENU_ID), or the one whose name a sub-menu item names (KEY_MENU_NAME). A menu of type
 * "grid" shows as a grid, any other as a list; the adapters give the items their taps.
 */
public class MenuActivity extends AppCompatActivity {

    /**
     * The key of the array inside the cached object that holds the menus.
     */
    private static final String MENU_ARRAY = "menu";
    private static final String GRID = "grid";

    private AppViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViewModel();
        // setupTheme needs the view model, and the theme has to be set before setContentView
        // inflates the views.
        setupTheme();
        setContentView(R.layout.activity_menu);
        setupInterface();
    }

    //------------------------------------------
    //  SetupViewModel
    //------------------------------------------

    private void setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(AppViewModel.class);
    }

    //------------------------------------------
    //  SetupTheme
    //------------------------------------------

    private void setupTheme() {
        if (viewModel != null) {
            if (viewModel.darkModeEnabled(getApplicationContext())) {
                setTheme(viewModel.getDarkModeStyle(getApplicationContext()));
            } else {
                setTheme(viewModel.getLightModeStyle(getApplicationContext()));
            }
        }
    }

    //------------------------------------------
    //  Interface
    //------------------------------------------

    private void setupInterface() {
        setupBarBackButton();
        Menu menu = findMenu();
        // With no matching menu, the header text and the item views are left as the layout has
        // them.
        if (menu == null) {
            return;
        }
        ((TextView) findViewById(R.id.header)).setText(menu.getName());
        showItems(menu);
    }

    private void setupBarBackButton() {
        findViewById(R.id.backButtonLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //------------------------------------------
    //  Menu
    //------------------------------------------

    /**
     * The menu named by the intent, or null when the cache holds none by that ID or name.
     */
    private Menu findMenu() {
        String menuId = getIntent().getStringExtra(getString(R.string.KEY_MENU_ID));
        String menuName = getIntent().getStringExtra(getString(R.string.KEY_MENU_NAME));
        String json = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.KEY_MENU), null);
        // Nothing cached yet under KEY_MENU, so no menu can be found.
        if (json == null) {
            return null;
        }
        try {
            JSONArray menus = new JSONObject(json).getJSONArray(MENU_ARRAY);
            Gson gson = new Gson();
            for (int i = 0; i < menus.length(); i++) {
                Menu menu = gson.fromJson(menus.get(i).toString(), Menu.class);
                // An ID extra wins whenever it is present: the name is matched only when no ID was
                // sent. Example: ID "5" with name "Dining" returns the menu with ID "5" or
                // nothing, never a menu named "Dining".
                if ((menuId != null && menuId.equals(menu.getId()))
                        || (menuId == null && menuName != null && menuName.equals(menu.getName()))) {
                    return menu;
                }
            }
        } catch (JSONException e) {
            // A JSONException while reading the cache ends the search with null, even if a later
            // entry would have matched.
            return null;
        }
        return null;
    }

    private void showItems(Menu menu) {
        List<Menu.MenuItem> items = new ArrayList<>();
        // A menu whose items field is absent shows an empty grid or list instead of failing.
        if (menu.getMenuItems() != null) {
            for (Menu.MenuItem item : menu.getMenuItems()) {
                if (item.hasIdAndTitle()) {
                    items.add(item);
                }
            }
        }
        // Collections.sort is stable, so items with the same order, including all items without a
        // numeric one, keep their order from the JSON.
        Collections.sort(items, new Comparator<Menu.MenuItem>() {
            @Override
            public int compare(Menu.MenuItem a, Menu.MenuItem b) {
                // Integer.compare instead of subtraction, since order() can return
                // Integer.MAX_VALUE: for -5 against MAX_VALUE, -5 - 2147483647 wraps to 2147483644
                // and would sort the -5 item last.
                return Integer.compare(order(a), order(b));
            }
        });

        // Calling equalsIgnoreCase on the constant gives false for a null type, so a menu without
        // a type shows as a list; only the chosen view is made visible.
        if (GRID.equalsIgnoreCase(menu.getMenuType())) {
            GridView grid = findViewById(R.id.gvMenu);
            grid.setAdapter(new MenuGridAdapter(this, R.layout.gridlayout, items));
            grid.setVisibility(View.VISIBLE);
        } else {
            ListView list = findViewById(R.id.lvMenu);
            list.setAdapter(new MenuListAdapter(this, R.layout.adapter_menu_list, items));
            list.setVisibility(View.VISIBLE);
        }
    }

    /** Items without a numeric order go last. */
    private static int order(Menu.MenuItem item) {
        try {
            // Example: " 3 " gives 3, while "" or "3a" throw NumberFormatException and a null
            // order throws NullPointerException, all of which give Integer.MAX_VALUE.
            return Integer.parseInt(item.getOrder().trim());
        } catch (NumberFormatException | NullPointerException e) {
            return Integer.MAX_VALUE;
        }
    }
}
