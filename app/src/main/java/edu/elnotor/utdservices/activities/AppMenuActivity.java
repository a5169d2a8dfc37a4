/*
 * Shows a menu in a RecyclerView, built from a JSON array kept in default shared preferences plus
 * one fixed preferences entry. onCreate themes the screen from the view model. setupInterface then
 * creates the list, wires the back control and heading, attaches an adapter over the list, and
 * fills it from JSON, sorted by each entry's order text. onResume recreates the activity when the
 * view model reports a pending menu refresh, then clears that flag.
 */
package edu.elnotor.utdservices.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.models.AppMenuItem;
import edu.elnotor.utdservices.view.adapter.AppMenuAdapter;
import edu.elnotor.utdservices.viewmodel.AppViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppMenuActivity extends AppCompatActivity {

  private static final boolean DEBUG = false;

  private RecyclerView recyclerView;
  private TextView tvHeading;
  /**
   * The list is static, so it is shared by every instance. Each onCreate replaces it and the
   * adapter: setupList runs before setupRecyclerView so the new adapter wraps the new list.
   */
  private AppMenuAdapter adapter;
  private static List<AppMenuItem> appMenuList;

  private AppViewModel viewModel;
  private Intent intent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupViewModel();
    setupTheme();
    setContentView(R.layout.activity_appmenu);
    setupInterface();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Clearing the flag right after recreate keeps the recreated instance's onResume from
    // recreating again.
    if(viewModel.refreshMenuActivity(getApplicationContext())){
      recreate();
      viewModel.setMenuActivityRefreshed(getApplicationContext(), false);
    }
  }

  private void setupViewModel(){
    viewModel = ViewModelProviders.of(this).get(AppViewModel.class);
  }

  private void setupTheme(){
    if(viewModel!=null){
      if(viewModel.darkModeEnabled(getApplicationContext())){
        setTheme(viewModel.getDarkModeStyle(getApplicationContext()));
      } else {
        setTheme(viewModel.getLightModeStyle(getApplicationContext()));
      }
    }
  }

  private void setupInterface() {
    // setupList must run first, since setupRecyclerView hands this list to the adapter and
    // getAppMenuItems fills it.
    setupList();
    setupBarBackButton();
    setupHeading();
    setupRecyclerView();
    setupAppMenuItems();
  }

  private void setupList() {
    appMenuList = new ArrayList<>();
  }

  private void setupBarBackButton() {
    LinearLayout backButton = findViewById(R.id.backButtonLayout);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  private void setupHeading() {
    tvHeading = findViewById(R.id.header);
    tvHeading.setText(R.string.menu);
  }

  private void setupRecyclerView() {
    recyclerView = findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new AppMenuAdapter(appMenuList);
    recyclerView.setAdapter(adapter);
  }

  private void setupAppMenuItems() {
    try {
      // A JSONException from malformed stored text is dropped, so the screen still opens with the
      // entries added before the failure.
      getAppMenuItems();
    } catch (JSONException jsone) {
    }
  }

  private void getAppMenuItems() throws JSONException {
    // setupList has just made a new empty list, so each onCreate reads the JSON again.
    if (appMenuList.size() == 0) {
      setupJson();
    }

    // setupRecyclerView has already built the adapter, so normally the else branch runs and tells
    // it the list was filled.
    if (adapter == null) {
      adapter = new AppMenuAdapter(appMenuList);
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Gets the Json formatted in shared preferences and adds them to the Recyclerview item arraylist
   *
   * @throws JSONException if Json is malformed
   */
  private void setupJson() throws JSONException {
    Gson gson = new Gson();

    String jsonResult = PreferenceManager.getDefaultSharedPreferences(this)
            .getString(getResources().getString(R.string.appMenuItems), "{appmenu:[]}");

    JSONObject tempObject = new JSONObject(jsonResult);
    JSONArray jsonArray = tempObject.getJSONArray("appmenu");

    // Setup preference item. This is the only non-dynamic menu item.
    appMenuList.add(getPreferencesMenuItem());

    for (int i = 0; i < jsonArray.length(); i++) {
      String json = jsonArray.get(i).toString();
      // The whole entry is lowercased, keys and values alike, before Gson maps it, so string
      // values such as titles arrive in lowercase.
      json = json.toLowerCase();

      AppMenuItem appMenuItem = gson.fromJson(json, AppMenuItem.class);
      appMenuList.add(appMenuItem);
    }
    // Orders are whole numbers as text, so the shorter one is the smaller: "2" sorts before "10".
    Collections.sort(appMenuList, new AppMenuComparator());
  }

  private AppMenuItem getPreferencesMenuItem() {
    AppMenuItem pref = new AppMenuItem();
    // Order "0" puts this entry ahead of any dynamic entry ordered 1 to 9 and all longer orders.
    pref.setTitle("preferences");
    pref.setImageUrl("");
    pref.setOrder("0");
    pref.setFunction("preferences");
    return pref;
  }

  /**
   * Sorts by the length of the order text, then character by character. "10" sorts before "12"
   * because the lengths match and '0' is less than '2'. A leading zero counts toward length, so
   * "010" sorts after "20". Every item needs a non-null order, because both length and compareTo
   * are called on it.
   */
  public class AppMenuComparator implements Comparator<AppMenuItem> {
    @Override
    public int compare(AppMenuItem o1, AppMenuItem o2) {
      int byLength = Integer.compare(o1.getOrder().length(), o2.getOrder().length());
      return byLength != 0 ? byLength : o1.getOrder().compareTo(o2.getOrder());
    }
  }
}
