/*
 * Lets the user pick a bus stop from the full list or by typing a name prefix, then returns the
 * chosen name in a RESULT_OK intent under the selected_stop key and finishes. Both the list and
 * the search read names from the key set of TransitUtils.getBusStops(). The search box uses an
 * inner adapter whose filter matches names case-insensitively by prefix. Its matches go into the
 * shared suggestions field, which the adapter's rows, its count and the search click handler all
 * read.
 */
package edu.elnotor.utdservices.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.utils.TransitUtils;
import edu.elnotor.utdservices.utils.UtilMethods;
import edu.elnotor.utdservices.viewmodel.AppViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity allows users to search and select a bus stop
 * from a list.
 */

public class BusStopActivity extends AppCompatActivity {

    /**
     * When true, the click handlers print the stack traces of failures they catch.
     */
    public static boolean DEBUG = false;
    /**
     * Replaced by the filter's results on the UI thread and read by getView, getCount and the
     * search click handler. A clicked index refers to this list as last published.
     */
    private List<String> suggestions = new ArrayList<String>();

    private AppViewModel viewModel;
    private AutoCompleteTextView actvSearch;
    private TextView tvHeading;
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViewModel();
        // The theme is applied before setContentView so the inflated views use it.
        setupTheme();
        setContentView(R.layout.activity_busstops);
        setupInterface();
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

    private void setupInterface(){
        setupBarBackButton();
        setupHeading();
        setupListView();
        setupAutoCompleteTextView();
    }

    private void setupHeading() {
        tvHeading = findViewById(R.id.header);
        tvHeading.setText(getString(R.string.bus_stops_activity_header));
    }

    private void setupBarBackButton(){
        // This label shows the parent screen's title beside the back control.
        TextView tvBack = findViewById(R.id.busstops_title_text);
        tvBack.setText(getString(R.string.transit_activity_header));
        View backButton = findViewById(R.id.backButtonLayout);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupListView(){
        lv = findViewById(R.id.lvRoutes);

        // The key set is copied once into a list, so a clicked position maps to the same name the
        // adapter showed.
        final List<String> busStopNames = new ArrayList(TransitUtils.getBusStops().keySet());

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, R.layout.bus_route_item, busStopNames);

        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                try {
                    Intent resultIntent = new Intent();
                    // The extra's key is a string resource, so the caller must read the result
                    // with the same resource string.
                    resultIntent.putExtra(getResources().getString(R.string.selected_stop),
                            busStopNames.get(pos));
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } catch (Exception e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        });

        UtilMethods.hideSoftKeyboardOnListClick(lv, this);
    }

    private void setupAutoCompleteTextView(){
        actvSearch = findViewById(R.id.actvSearch);
        if (actvSearch != null) {
            SearchAdapter searchAdapter = new SearchAdapter(this);
            actvSearch.setAdapter(searchAdapter);
            // Suggestions are filtered from the first typed character.
            actvSearch.setThreshold(1);

            actvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra(getResources().getString(R.string.selected_stop),
                                suggestions.get(i));
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    } catch (Exception e) {
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Rows are built from suggestions rather than from the base adapter's own items.
     * publishResults keeps the two in step by assigning suggestions and re-adding the same names
     * before notifying.
     */
    class SearchAdapter extends ArrayAdapter<String> {

        LayoutInflater inflater;

        public SearchAdapter(Context context) {
            super(context, R.layout.adapter_bus);

            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.adapter_bus, parent, false);

            TextView tvName = view.findViewById(R.id.tvName);

            // A position past the end of suggestions leaves the row's name empty.
            if (suggestions.size() > position) {
                tvName.setText(suggestions.get(position));
            }

            return view;
        }

        @Override
        public int getCount() {
            return suggestions.size();
        }

        @Override
        public Filter getFilter() {
            return busstopFilter;
        }

        private Filter busstopFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint yields empty results with count 0, which publishResults leaves
                // unapplied.
                if (constraint == null) {
                    return new FilterResults();
                }
                // Typing " Ma " becomes "ma", which matches any stop name whose lowercase form
                // starts with "ma", such as "Main St".
                String filterPattern = constraint.toString().toLowerCase().trim();
                // Builds a new list on this background thread; publishResults hands it to the
                // adapter on the UI thread.
                List<String> matches = new ArrayList<String>();
                for (String item : TransitUtils.getBusStops().keySet()) {
                    if (item.toLowerCase().startsWith(filterPattern)) {
                        matches.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                List<String> filterList = (List<String>) results.values;
                // Only a non-empty result replaces the list. If nothing matches, for example after
                // typing "zz", the earlier suggestions stay shown.
                if (results != null && results.count > 0) {
                    suggestions = filterList;
                    clear();
                    for (String o: filterList) {
                        add(o);
                    }
                    notifyDataSetChanged();
                }
            }
        };
    }
}
