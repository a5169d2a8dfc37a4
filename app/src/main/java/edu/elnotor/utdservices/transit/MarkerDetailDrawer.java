/*
 * Drives a DrawerLayout screen with two drawers. The details drawer sits at the START edge and
 * shows the bus number, status, schedule, speed and last-update text; the routes drawer sits at
 * the END edge and holds a ListView of routes. The constructor looks up every view once from the
 * activity. Later setters write text or attach listeners, and most of them skip quietly, or log
 * when debug is on, if a view was not found. The routes list needs setupAdapterForDrawerList
 * before setDrawerListAdapter, and setDrawerListener before setDrawerLayoutOnClickListener, or
 * those steps do nothing.
 */
package edu.elnotor.utdservices.transit;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.adapters.RoutesAdapter;
import edu.elnotor.utdservices.logging.Local;

public class MarkerDetailDrawer {

    /**
     * Static, so turning it on enables null-view logging for every instance.
     */
    public static boolean debug;

    private final String TAG = "MarkerDetailDrawer";
    private final String ERROR_DRAWER_TOGGLE_IS_NULL = "drawerToggle is null";

    /**
     * Container for the details views; the text views below are looked up inside it rather than in
     * the whole activity.
     */
    private View detailsView;
    /**
     * Separate container with its own back button, which setInfoMenuBackButtonListener wires.
     */
    private View infoWindowView;

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private RoutesAdapter adapter;
    private TextView busNumber;
    private TextView currentStatus;
    private TextView heading;
    private TextView lastUpdated;
    private TextView speed;
    private ImageView drawerToggle;
    private LinearLayout transitBackButton;

    private DrawerLayout.DrawerListener drawerListener;

    public MarkerDetailDrawer(final Activity activity) {
        initComponents(activity);
    }

    /**
     * Must run after the activity's layout is set, because the activity lookups return null
     * otherwise; a missing busDetails view makes the detailsView lookups below throw.
     */
    private void initComponents(final Activity activity){

        detailsView = activity.findViewById(R.id.busDetails);
        infoWindowView = activity.findViewById(R.id.hillLiveLocationDetails);


        drawerLayout = activity.findViewById(R.id.drawer_layout);
        drawerList = activity.findViewById(R.id.right_drawer);
        drawerToggle = activity.findViewById(R.id.drawerToggle);
        transitBackButton = activity.findViewById(R.id.transit_back_linearlayout);

        busNumber = detailsView.findViewById(R.id.tvBusNumber);
        currentStatus = detailsView.findViewById(R.id.tvCurrentStatus);
        // The field named heading holds the schedule text view, which setScheduleText fills; the
        // header title is looked up separately in setTransitActivityHeading.
        heading = detailsView.findViewById(R.id.schedule_textview);
        lastUpdated = detailsView.findViewById(R.id.tvLastUpdate);
        speed = detailsView.findViewById(R.id.tvSpeed);
    }

    public void setTransitActivityHeading(String value) {
        if (detailsView != null) {
            // Looked up on each call instead of cached, so the header can be set even though no
            // field holds it.
            TextView heading = detailsView.findViewById(R.id.busDetails_header);
            if (heading != null) {
                heading.setText(value);
            }
        }
    }

    public void setScheduleText(String value) {
        if (heading != null) {
            heading.setText(value);
        }
    }

    public void setSpeedText(String value) {
        if (speed != null) {
            speed.setText(value);
        }
    }

    public void setCurrentStatusText(String value) {
        if (currentStatus != null) {
            currentStatus.setText(value);
        }
    }

    public void setLastUpdatedText(String value) {
        if (lastUpdated != null) {
            lastUpdated.setText(value);
        }
    }

    /**
     * Default back behaviour: closes only the details drawer and leaves the routes drawer as it
     * is.
     */
    public void setMenuBackButtonListener() {
        if (detailsView != null) {
            // Unlike the text setters, this lookup has no null check, so the details layout must
            // contain this view.
            LinearLayout menuBackButton = detailsView.findViewById(R.id.linear_layout_return_to_menu);
            menuBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDetailsDrawer();
                }
            });
        }
    }

    /**
     * A view keeps only one click listener, so this replaces whatever listener the no-argument
     * overload set.
     */
    public void setMenuBackButtonListener(View.OnClickListener onclickListener) {
        if (detailsView != null) {
            LinearLayout menuBackButton = detailsView.findViewById(R.id.linear_layout_return_to_menu);
            menuBackButton.setOnClickListener(onclickListener);
        }
    }

    public void setTransitBackButtonListener(View.OnClickListener onclickListener) {
        if (transitBackButton != null) {
            transitBackButton.setOnClickListener(onclickListener);
        }
    }

    public void setInfoMenuBackButtonListener(View.OnClickListener onclickListener) {
        if (infoWindowView != null) {
            // Looked up inside the info window, so it is a different button from the details one
            // even though both use the same id.
            LinearLayout backButton = infoWindowView.findViewById(R.id.linear_layout_return_to_menu);
            backButton.setOnClickListener(onclickListener);
        }
    }

    public void setNumberText(String value) {
        if (busNumber != null) {
            this.busNumber.setText(value);

        } else {
            if(debug){
                Local.log(TAG, "tvBusNumber (TextView) is null");
            }

        }
    }

    public void setMinimumDrawerListWidth(int width){
        if(drawerList != null){
            drawerList.setMinimumWidth(width);
        } else{
            if(debug){
                Local.log(TAG, "drawerList (ListView) is null");
            }
        }
    }

    public void setDrawerLayoutLockMode(int mode){
        if(drawerLayout != null){
            drawerLayout.setDrawerLockMode(mode);
        } else{
            if(debug){
                Local.log(TAG, "drawerLayout (DrawerLayout) is null");
            }
        }
    }

    /**
     * Toggles the routes drawer, closing it when open and opening it when closed. The open state
     * is read at click time, not when the listener is attached.
     */
    public void setDrawerToggleOnClickListener(){
        if(drawerToggle != null){
            drawerToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isRoutesDrawerOpen()) {
                        closeRoutesDrawer();
                    } else {
                        openRoutesDrawer();
                    }
                }
            });
        } else{
            if(debug) {
                Local.log(TAG, ERROR_DRAWER_TOGGLE_IS_NULL);
            }
        }
    }

    public boolean isDetailsDrawerOpen(){
        return isDrawerOpen(GravityCompat.START);
    }

    public boolean isRoutesDrawerOpen(){
        return isDrawerOpen(GravityCompat.END);
    }

    /**
     * Reports false instead of throwing when drawerLayout was not found.
     */
    public boolean isDrawerOpen(int gravity){
        return drawerLayout != null && drawerLayout.isDrawerOpen(gravity);
    }

    public void openDetailsDrawer(){
        openDrawer(GravityCompat.START);
    }

    public void openRoutesDrawer(){
        openDrawer(GravityCompat.END);
    }

    /**
     * gravity is passed straight to DrawerLayout; the START and END helpers above choose between
     * the details and routes drawers.
     */
    public void openDrawer(int gravity){
        if(drawerLayout != null){
            drawerLayout.openDrawer(gravity);
        } else{
            if(debug) {
                Local.log(TAG, "drawerLayout (DrawerLayout) is null");
            }
        }
    }

    public void closeDetailsDrawer(){
        closeDrawer(GravityCompat.START);
    }

    public void closeRoutesDrawer(){
        closeDrawer(GravityCompat.END);
    }

    public void closeDrawer(int gravity){
        if(drawerLayout != null){
            drawerLayout.closeDrawer(gravity);
        } else{
            if(debug) {
                Local.log(TAG, "drawerLayout (DrawerLayout) is null");
            }
        }
    }

    /**
     * Creates the adapter only once; later calls keep the first adapter and ignore any different
     * context.
     */
    public void setupAdapterForDrawerList(Context context){
        if (adapter == null) {
            adapter = new RoutesAdapter(context, R.layout.adapter_routes);
        }
    }

    /**
     * Does nothing until setupAdapterForDrawerList has created the adapter.
     */
    public void setDrawerListAdapter(){
        if(drawerList != null) {
            if (adapter != null) {
                drawerList.setAdapter(adapter);
            }
        }
    }

    public void setDrawerListOnClickListener(){
        if (drawerList != null) {
            drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clicking the first item closes both drawers
                    if (position == 0) {
                        // Absolute RIGHT and LEFT match END and START only in a left-to-right
                        // layout; clicks on any other position do nothing.
                        drawerLayout.closeDrawer(Gravity.RIGHT); // this is the right drawer
                        drawerLayout.closeDrawer(Gravity.LEFT); // this is the left drawer
                    }
                }
            });
        }
    }

    /**
     * Needs setDrawerListener first: with no stored listener this call does nothing, and a
     * listener stored afterward is not attached until this is called again.
     */
    public void setDrawerLayoutOnClickListener(){
        if (drawerLayout != null && drawerListener != null) {
            drawerLayout.setDrawerListener(drawerListener);
        }
    }

    public void setDrawerListener(DrawerLayout.DrawerListener drawerListener) {
        this.drawerListener = drawerListener;
    }

    /**
     * Refreshes the rows of the routes list; it does nothing before the adapter exists.
     */
    public void notifyDataSetChanged(){
        if(adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

}
