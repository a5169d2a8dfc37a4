/*
 * Builds a settings screen that lists three garages and five permit types, each drawn as a row
 * with an on/off switch. onCreate runs a fixed sequence: get the shared view model, pick the dark
 * or light theme from it, inflate the layout, create the adapter, attach it to the list, fill it
 * with the option items, then wire up the navigation bar. The row switches save their own state,
 * so the activity holds no selection state.
 */
package edu.elnotor.utdservices.parking.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.parking.adapters.ParkingOptionsAdapter;
import edu.elnotor.utdservices.parking.items.AdapterItem;
import edu.elnotor.utdservices.parking.items.GarageAdapterItem;
import edu.elnotor.utdservices.parking.items.PermitAdapterItem;
import edu.elnotor.utdservices.viewmodel.AppViewModel;

import java.util.ArrayList;
import java.util.List;

/* this activity controls which parking spaces will be shown in the parking list */
public class ParkingOptionsActivity extends AppCompatActivity {
    private RecyclerView optionsRecyclerView;
    private ParkingOptionsAdapter adapter;
    private AppViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must exist before setupTheme reads it, and setTheme only affects views
        // inflated after it, so both calls come before setContentView.
        setupViewModel();
        setupTheme();

        setContentView(R.layout.activity_parking_options);

        // The adapter is created before setupRecyclerView, which hands the adapter field to the
        // list; swapping these two calls would attach null.
        setupRecyclerViewAdapter();
        setupRecyclerView();
        updateWithAdapterItemKeys();

        init();
    }

    @SuppressWarnings("ConstantConditions")
    private void setupRecyclerView() {
        optionsRecyclerView = findViewById(R.id.options_list);
        optionsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        optionsRecyclerView.setAdapter(adapter);
    }

    private void setupRecyclerViewAdapter() {
        // Starts with null data; the option list is supplied afterwards through updateData in
        // updateWithAdapterItemKeys.
        adapter = new ParkingOptionsAdapter(null);
    }

    // list garage and permit types so users know what options there are
    private List<AdapterItem> getAdapterItemKeys() {
        List<AdapterItem> list = new ArrayList<>();
        // Each title is also the preference key that the option delegates read and write, so
        // renaming one makes its switch fall back to the default on state.
        list.add(new GarageAdapterItem("PS1"));
        list.add(new GarageAdapterItem("PS3"));
        list.add(new GarageAdapterItem("PS4"));
        list.add(new PermitAdapterItem("Green"));
        list.add(new PermitAdapterItem("Gold"));
        list.add(new PermitAdapterItem("Orange"));
        list.add(new PermitAdapterItem("Purple"));
        list.add(new PermitAdapterItem("Pay-By-Space"));

        return list;
    }

    private void setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(AppViewModel.class);
    }

    // apply either dark mode theme or light mode theme to the activity
    private void setupTheme() {
        // With no view model, no theme is set and the activity keeps its existing one.
        if (viewModel != null) {
            if (viewModel.darkModeEnabled(getApplicationContext())) {
                int darkModeThemeId = viewModel.getDarkModeStyle(getApplicationContext());
                setTheme(darkModeThemeId);
            } else {
                int lightModeThemeId = viewModel.getLightModeStyle(getApplicationContext());
                setTheme(lightModeThemeId);
            }
        }
    }

    private void updateWithAdapterItemKeys() {
        adapter.updateData(getAdapterItemKeys());
    }

    private void init() {
        setupBarBackButton();
        setupHeading("Parking Options");
    }

    private void setupBarBackButton() {
        // The null checks here and in setupHeading make the method do nothing if the layout lacks
        // the navigation bar view.
        LinearLayout barBackBtn = findViewById(R.id.nav_bar_back_btn);
        if (barBackBtn != null) {
            barBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Go back
                    finish();
                }
            });
        }
    }

    private void setupHeading(String heading) {
        TextView headingView = findViewById(R.id.nav_bar_heading);
        if (headingView != null) {
            headingView.setText(heading);
        }
    }
}
