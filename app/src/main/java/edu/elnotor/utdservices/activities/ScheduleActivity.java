/*
 * Shows which bus schedules serve one stop, split by day of week across seven tabs. On creation it
 * applies the view model's light or dark theme, reads the stop ID and name from the intent, loads
 * the stored schedule JSON from shared preferences and keeps only schedules with a departure at
 * that stop. Clicking a tab marks it selected and refills the list with schedules whose
 * start-to-end day range covers that weekday. The adapter shares that list and renders each
 * schedule as a route name plus a description of departures and service hours. The selected tab is
 * saved in the instance state and restored when the activity is recreated.
 */
package edu.elnotor.utdservices.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.models.BusStop;
import edu.elnotor.utdservices.models.Schedule;
import edu.elnotor.utdservices.transit.TransitActivity;
import edu.elnotor.utdservices.utils.TransitUtils;
import edu.elnotor.utdservices.viewmodel.AppViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleActivity extends FragmentActivity {


    private final String TAG = this.getClass().getName();
    private static final boolean DEBUG = false;

    private AppViewModel viewModel;
    private ScheduleAdapter adapter;
    private ListView listView;
    /**
     * Bundle key under which onSaveInstanceState stores currentTab and setupCurrentTab reads it
     * back.
     */
    private final String SELECTED_TAB = "selectedTab";

    /**
     * Empty until setupSchedule reads it from the intent; getStopServices compares each
     * departure's stop ID to it, ignoring case.
     */
    private String stopID = "";
    private TextView tvHeader, tvBack, tvBlank;

    /**
     * Index of the selected tab, 0 for Sunday to 6 for Saturday, the same numbering Date.getDay()
     * uses; set by selectTab.
     */
    private Integer currentTab = null;

    /**
     * Every schedule serving this stop, loaded once; the tab listener reloads it only while it is
     * empty.
     */
    private List<Schedule> allSchedules = new ArrayList<>();
    /**
     * The very list handed to the adapter, so the tab listener clears and refills it in place
     * rather than replacing it.
     */
    private List<Schedule> adapterSchedules = new ArrayList<>();

    /**
     * Indexed like Date.getDay(): slot 0 holds the Sunday tab and slot 6 Saturday, and each tab's
     * tag is its own index.
     */
    private TextView[] tabs = new TextView[7];


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setupViewModel();
        // The theme is set before setContentView so the inflated views take its attributes.
        setupTheme();

        setContentView(R.layout.activity_schedule);

        setupInterface();
        // Runs after setupInterface because it clicks a tab, and the click listener needs the
        // tags, the loaded schedules and the adapter that setupSchedule prepares.
        setupCurrentTab(savedInstanceState);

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
            }
            else {
                setTheme(viewModel.getLightModeStyle(getApplicationContext()));
            }
        }
    }


    //------------------------------------------
    //  Interface
    //------------------------------------------

    private void setupInterface() {
        setupBarBackButton();
        setupHeading();
        setupSchedule();
    }


    private void setupBarBackButton() {
        tvBack = findViewById(R.id.tvBack);
        tvBack.setText(getString(R.string.transit_activity_header));

        findViewById(R.id.tbBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    private void setupHeading() {
        tvHeader = findViewById(R.id.tvHeader);
        tvHeader.setText(getString(R.string.schedule_activity_header));
    }


    private void setupSchedule() {

        // Set current stop ID
        if (getIntent().hasExtra(getResources().getString(R.string.KEY_STOP_ID))) {
            this.stopID = getIntent().getStringExtra(getResources().getString(R.string.KEY_STOP_ID));
        } else {
            finish();
        }


        if (getIntent().hasExtra(getResources().getString(R.string.KEY_STOP_NAME))) {
            String stopName = getIntent().getStringExtra(getResources().getString(R.string.KEY_STOP_NAME));
            tvHeader.setText(stopName);
        }


        tabs[0] = findViewById(R.id.tvSunday);
        tabs[1] = findViewById(R.id.tvMonday);
        tabs[2] = findViewById(R.id.tvTuesday);
        tabs[3] = findViewById(R.id.tvWednesday);
        tabs[4] = findViewById(R.id.tvThursday);
        tabs[5] = findViewById(R.id.tvFriday);
        tabs[6] = findViewById(R.id.tvSaturday);

        tvBlank = findViewById(R.id.tvBlank);
        tvBlank.setVisibility(View.GONE);

        allSchedules = getStopServices();
        // Gives each tab its index as tag and the shared click listener; this must happen before
        // any tab is clicked.
        setTagsForTabs();

        listView = findViewById(R.id.lvDets);
        adapter = new ScheduleAdapter(this, adapterSchedules);
        listView.setAdapter(adapter);

        // Only highlights today's tab; the list stays empty until setupCurrentTab clicks a tab.
        selectTab((new Date()).getDay());

    }


    //------------------------------------------
    //  SetupCurrentTab
    //------------------------------------------

    private void setupCurrentTab(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // Falls back to today's weekday if the bundle holds no saved tab.
            currentTab = savedInstanceState.getInt(SELECTED_TAB, (new Date()).getDay());
        } else {
            currentTab = (new Date()).getDay();
        }

        // callOnClick runs tabClickListener, which both highlights the tab and fills the list for
        // that day.
        tabs[currentTab].callOnClick();
    }

    //------------------------------------------
    //  SetTagsForTabs
    //------------------------------------------

    private void setTagsForTabs() {
        for (int i = 0; i < 7; i++) {
            tabs[i].setTag(i);
            tabs[i].setOnClickListener(tabClickListener);
        }
    }

    //------------------------------------------
    //  GetStopServices
    //------------------------------------------

    private List<Schedule> getStopServices() {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The schedules are stored as one JSON string: an object whose "schedule" array holds one
        // entry per schedule.
        String scheduleSP = sharedPref.getString(getResources().getString(R.string.schedules), null);

        // With nothing stored, the activity shows a toast and closes, and callers get an empty
        // list rather than null.
        if (scheduleSP == null) {
            Toast.makeText(this, "Oops! Error occurred.", Toast.LENGTH_SHORT).show();
            finish();
            return new ArrayList<>();
        }

        Gson gson = new Gson();

        List<Schedule> currentStopSchedules = new ArrayList<>();

        try {
            JSONObject jObject = new JSONObject(scheduleSP);

            JSONArray schedules = jObject.getJSONArray("schedule");

            for (int i = 0; i < schedules.length(); i++) {
                String scheduleJSON = schedules.get(i).toString();

                // Each array entry is turned back into a string and mapped by Gson onto Schedule,
                // so the JSON field names must match that class.
                Schedule currentSchedule = gson.fromJson(scheduleJSON, Schedule.class);

                // A schedule is added once, at its first departure whose stop ID matches stopID
                // ignoring case; schedules without departures are skipped.
                if (currentSchedule.getDepartures() != null && currentSchedule.getDepartures().length > 0) {
                    for (int j = 0; j < currentSchedule.getDepartures().length; j++) {
                        if (currentSchedule.getDepartures()[j].getBus_StopID().equalsIgnoreCase(stopID)) {
                            currentStopSchedules.add(currentSchedule);
                            break;
                        }
                    }
                }
            }

            // Attach the matching major stop to each departure
            for (Schedule schedule : currentStopSchedules) {

                // Matches with exact equals, not the case-insensitive test above; a departure with
                // no matching major stop gets no bus stop set here.
                for (Schedule.Departure departure : schedule.getDepartures()) {
                    for (BusStop busStop : TransitUtils.getAllMajorStops()) {
                        if (departure.getBus_StopID().equals(busStop.getID())) {
                            departure.setBusStop(busStop);
                            break;
                        }
                    }
                }
            }

        } catch (JSONException ex) {
            // Error
        }

        // If JSON parsing fails part way, the schedules matched so far are still returned,
        // possibly without their bus stops attached.
        return currentStopSchedules;
    }


    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The tag is the tab's index from setTagsForTabs, so it is also the weekday number 0
            // to 6.
            int tag = (Integer) v.getTag();

            selectTab(tag);

            adapterSchedules.clear();

            // Retries loading while the list is empty, for example when this stop has no
            // schedules, so each such click reads shared preferences again.
            if (allSchedules.size() == 0) {
                allSchedules = getStopServices();
            }

            // "EEE" parses an abbreviated English day name, as the schedule data has them, whatever
            // the device language. getDay() on the result gives that weekday as 0 to 6.
            final SimpleDateFormat sdf = new SimpleDateFormat("EEE", Locale.US);

            for (Schedule s : allSchedules) {

                try {

                    final Date start = sdf.parse(s.getStart_Day());
                    final Date end = sdf.parse(s.getEnd_Day());

                    // A schedule is shown when the tab's weekday lies within its start and end
                    // days, both inclusive: Start_Day "Mon" (1) and End_Day "Fri" (5) match tags 1
                    // to 5 but not 0 or 6. A day name that fails to parse drops that schedule.
                    if (start.getDay() <= tag && end.getDay() >= tag)
                        adapterSchedules.add(s);

                } catch (ParseException e) {
                }
            }

            adapter.notifyDataSetChanged();
            // tvBlank stands in for the list when no schedule runs on the chosen day.
            if (adapterSchedules.size() > 0) {
                tvBlank.setVisibility(View.GONE);
            } else {
                tvBlank.setVisibility(View.VISIBLE);
            }

        }
    };


    /**
     * Highlights one tab and resets the other six. The first and last tabs use their own left and
     * right drawables, green when selected. Inner tabs use green_tab_selected or tab_unselected.
     * Every unselected tab gets new_evergreen text.
     */
    private void selectTab(int tag) {

        currentTab = tag;

        tabs[tag].setTextColor(getResources().getColor(R.color.white));
        if (tag == 0) {

            tabs[0].setBackgroundResource(R.drawable.left_tab_green);
            tabs[6].setBackgroundResource(R.drawable.right_tab);
            tabs[6].setTextColor(getResources().getColor(R.color.new_evergreen));

            for (int i = 1; i < 6; i++) {
                tabs[i].setBackgroundResource(R.drawable.tab_unselected);
                tabs[i].setTextColor(getResources().getColor(R.color.new_evergreen));
            }

        } else if (tag == 6) {

            tabs[6].setBackgroundResource(R.drawable.right_tab_green);
            tabs[0].setBackgroundResource(R.drawable.left_tab);
            tabs[6].setTextColor(getResources().getColor(R.color.white));
            tabs[0].setTextColor(getResources().getColor(R.color.new_evergreen));

            for (int i = 1; i < 6; i++) {
                tabs[i].setBackgroundResource(R.drawable.tab_unselected);
                tabs[i].setTextColor(getResources().getColor(R.color.new_evergreen));
            }

        } else {
            tabs[0].setBackgroundResource(R.drawable.left_tab);
            tabs[6].setBackgroundResource(R.drawable.right_tab);

            tabs[0].setTextColor(getResources().getColor(R.color.new_evergreen));
            tabs[6].setTextColor(getResources().getColor(R.color.new_evergreen));

            for (int i = 1; i < 6; i++) {

                // The selected inner tab keeps the white text set above; only its background
                // changes here.
                if (tag == i) {
                    tabs[i].setBackgroundResource(R.drawable.green_tab_selected);

                } else {
                    tabs[i].setBackgroundResource(R.drawable.tab_unselected);
                    tabs[i].setTextColor(getResources().getColor(R.color.new_evergreen));
                }
            }
        }
    }

    /**
     * Lists the minutes past the hour at which a departure leaves. It starts at minuteStart and
     * steps by frequency, keeping each later value while it is at most 60. For 5 and 20 it
     * collects 5, 25 and 45 and returns ":5, :25 and :45."; for 50 and 15 it returns ":50.".
     * Minutes are not padded, so 0 is written ":0".
     */
    public String getMinutes(int minuteStart, int frequency) {
        List<Integer> time = new ArrayList();

        boolean shouldContinue = true;
        int start = minuteStart;
        StringBuilder result = new StringBuilder();

        while (shouldContinue) {
            time.add(start);

            start += frequency;
            if (start > 60) {
                shouldContinue = false;
            }
        }

        // The last entry ends with a period, the one before it with " and ", and all earlier ones
        // with a comma.
        for (int i = 0; i < time.size(); i++) {
            if (i == time.size() - 1) {
                result.append(":").append(time.get(i)).append(".");//last element
            } else if (i == time.size() - 2) {
                result.append(":").append(time.get(i)).append(" and ");//second last element
            } else{
                result.append(":").append(time.get(i)).append(", ");
            }
        }

        return result.toString();
    }


    //------------------------------------------
    //  Schedule Adapter
    //------------------------------------------

    class ScheduleAdapter extends ArrayAdapter {

        private final String TAG = this.getClass().getName();

        /**
         * The same list object as adapterSchedules, so the tab listener's changes appear after
         * notifyDataSetChanged.
         */
        List<Schedule> schedules;
        Context context;

        ScheduleAdapter(Context c, List<Schedule> schedules) {

            super(c, R.layout.adapter_schedule, schedules);

            this.schedules = schedules;
            this.context = c;
        }

        @Override
        public int getCount() {
            return schedules.size();
        }

        @Override
        public @NonNull
        View getView(int position, View convertView, @NonNull ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.adapter_schedule, parent, false);
            TextView tvR = v.findViewById(R.id.tvRouteName);
            TextView tvD = v.findViewById(R.id.tvDescription);

            Schedule schedule = schedules.get(position);

            String serviceName = schedule.getName();
            // The service name is expected to contain " - "; the text before its first occurrence
            // is shown as the route, e.g. "Orange - Evening" gives "Orange".
            String routeName = serviceName.substring(0, serviceName.indexOf(" - "));
            tvR.setText(routeName);

            String desc;

            StringBuilder descBuilder = new StringBuilder();
            // Per-departure lines are added only when the static TransitActivity.isCruiser flag is
            // set. Each one needs a bus stop attached by getStopServices, and start minute and
            // frequency strings that parse as integers.
            if (TransitActivity.isCruiser) {
                for (Schedule.Departure departure : schedule.getDepartures()){
                    descBuilder.append("Departs from ").append(departure.getBusStop().getName()).append(" every ").append(departure.getFrequency()).append(" minutes at ");
                    descBuilder.append(getMinutes(Integer.parseInt(departure.getStart_Minute()),Integer.parseInt(departure.getFrequency()))).append("\n\n");
                }
            }
            // Service times arrive as 24-hour "HH:mm:ss" and are shown in 12-hour form: "14:30:00"
            // becomes "2:30 PM", then "2:30 pm" below. An interval that fails to parse is left
            // out.
            final SimpleDateFormat inFormat = new SimpleDateFormat("HH:mm:ss");
            final SimpleDateFormat outFormat = new SimpleDateFormat("h:mm a");

            Schedule.ServiceInterval[] serviceIntervals = schedule.getServiceIntervals();

           for(Schedule.ServiceInterval interval : serviceIntervals){
               try {
                   descBuilder.append("Service runs from ").append(outFormat.format(inFormat.parse(interval.getStart_Time())))
                   .append(" to ").append(outFormat.format(inFormat.parse(interval.getEnd_Time())))
                   .append(".");
               } catch (ParseException ignored) {
               }
           }
           desc = descBuilder.toString();

            // Lowercases the AM/PM markers and pads a zero minute from getMinutes that comes
            // before a comma, so ":0," becomes ":00,".
            desc=desc.replace("AM","am");
            desc=desc.replace("PM","pm");
            desc=desc.replace(":0 ",":00");
            desc=desc.replace(":0,",":00,");
            tvD.setText(desc);

            return v;
        }
    }

    //------------------------------------------
    //  On Save Instance State
    //------------------------------------------

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by setupCurrentTab when the activity is recreated.
        outState.putInt(SELECTED_TAB, currentTab);
    }
}
