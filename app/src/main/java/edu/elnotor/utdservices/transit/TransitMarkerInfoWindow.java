/*
 * Fills the shared MarkerDetailDrawer with details for a tapped vehicle and opens its details
 * drawer. There are two entry points. openDetailScreen copies ready-made values from a LiveViewGPS
 * record. openDartBusDetails works out speed from two successive positions and timestamps, and
 * turns schedule adherence and the added time into text. The working fields are scratch state that
 * every DartBus call overwrites, so one instance should not serve two calls at once.
 */
package edu.elnotor.utdservices.transit;

import android.location.Location;
import android.view.View;

import edu.elnotor.utdservices.models.DartBus;
import edu.elnotor.utdservices.models.LiveViewGPS;
import edu.elnotor.utdservices.utils.TransitUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TransitMarkerInfoWindow {

    private final String ZERO_STR = "0";
    /**
     * Converts milliseconds to hours; the value is exactly 60 × 60 × 1000.
     */
    private final double MILLISECONDS_IN_AN_HOUR = 3600000;
    /**
     * Miles per meter, used to turn Location distances into miles.
     */
    private final double DISTANCE_CONVERSION_CONSTANT = 0.000621371;
    private final double ZERO = 0.0;
    private final String BUS_NUMBER_COLON = "Bus # : ";
    private final String SCHEDULE_COLON = "Schedule : ";
    private final String SCHEDULE_ON_TIME = "Schedule : On Time";
    private final String MINUTES_EARLY = " minutes early";
    private final String MINUTES_LATE = " minutes late";
    private final String SPEED_ZERO_MPH = "Speed: 0 mph";
    private final String SPEED_COLON = "Speed: ";
    private final String SPACE_MPH = " mph";
    private final String LAST_UPDATED_COLON = "Last Updated : ";
    private final String CURRENT_STATUS_STOPPED = "Current Status: Stopped";
    private final String CURRENT_STATUS_MOVING = "Current Status: Moving";
    private final String CAB_DETAIL = "Cab Detail";
    private final String HEADING_COLON = "Heading: ";
    private final String POINT_A = "point A";
    private final String POINT_B = "point B";

    /**
     * Output pattern for the last-updated text; SDF_PATTERN below is the input pattern that every
     * incoming timestamp must match.
     */
    private final String DATE_PATTERN = "MM-dd-yy h:mma";
    private final String SDF_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private MarkerDetailDrawer detailDrawer;
    /**
     * Created once and reused; SimpleDateFormat keeps internal state, so calls that share it must
     * not run on different threads at the same time.
     */
    private SimpleDateFormat sdf;

    private float curr_lng;
    private float curr_lat;
    private float prev_lng;
    private float prev_lat;
    private Date eventDate;
    private Date prevEventDate;
    private Double diffDuration;
    private int milePerHour;
    private int adherence;
    private Location locationA;
    private Location locationB;
    private float distance;
    private float miles;
    private Double hours;
    private TransitUtils utils;

    public TransitMarkerInfoWindow(TransitUtils utils, MarkerDetailDrawer transitActivityDrawer) {
        setUtils(utils);
        setDetailDrawer(transitActivityDrawer);
        init();
    }

    private void init(){
        setupSimpleDateFormatter();
    }

    /**
     * Shortcut to call all the needed set commands for LiveViewGPS
     * @param bus
     */
    public void openDetailScreen(LiveViewGPS bus){

        detailDrawer.setTransitActivityHeading(CAB_DETAIL);

        detailDrawer.setNumberText(bus.getDeviceName());

        detailDrawer.setSpeedText(SPEED_COLON + bus.getVelocity() + SPACE_MPH);

        detailDrawer.setScheduleText(HEADING_COLON + bus.getCardinalDirection());

        // Only the exact string "0" counts as stopped; any other velocity text, such as "0.0",
        // shows Moving.
        if(!bus.getVelocity().equals(ZERO_STR)){
            detailDrawer.setCurrentStatusText(CURRENT_STATUS_MOVING);
        } else{
            detailDrawer.setCurrentStatusText(CURRENT_STATUS_STOPPED);
        }

        detailDrawer.setLastUpdatedText(LAST_UPDATED_COLON + bus.getLastUpdatedPrintable());

        // Installed on every call, replacing any earlier listener on that button.
        detailDrawer.setMenuBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailDrawer.closeDetailsDrawer();
            }
        });

        detailDrawer.openDetailsDrawer();
    }


    /**
     * Shortcut to call all the set commands for DartBus
     * @param bus
     * @throws ParseException
     */
    public void openDartBusDetails(DartBus bus) throws ParseException {

        detailDrawer.setNumberText(BUS_NUMBER_COLON + bus.getVehicleID());

        // Coordinates arrive as strings; a non-numeric value throws NumberFormatException before
        // anything but the bus number has been shown.
        curr_lat = Float.parseFloat(bus.getLat());
        curr_lng = Float.parseFloat(bus.getLon());

        prev_lat = Float.parseFloat(bus.getPrevLat());
        prev_lng = Float.parseFloat(bus.getPrevLon());


        // The current position is point A and the previous one is point B; distanceTo gives the
        // same distance in either order.
        setLocationA(POINT_A, curr_lat, curr_lng);
        setLocationB(POINT_B, prev_lat, prev_lng);

        distance = locationA.distanceTo(locationB);//This will be in meters

        /**
         * If there is no distance change, the bus is reported as stopped
         * If there is a distance change, speed is calculated accordingly
         */
        if (distance > ZERO) {

            //set Miles
            miles = (float) (distance * DISTANCE_CONVERSION_CONSTANT);//converting meters to miles

            /**
             * Compute speed using Location Points
             */
            eventDate = sdf.parse(bus.getEventDate());
            prevEventDate = sdf.parse(bus.getPrevEventDate());

            // Worked example: 1000 m gives 1000 × 0.000621371 = 0.621371 miles; timestamps 60000
            // ms apart give 60000 / 3600000 ≈ 0.016667 hours; 0.621371 / 0.016667 ≈ 37.28, which
            // is shown as 37 mph.
            diffDuration = (double) (eventDate.getTime() - prevEventDate.getTime());
            hours = diffDuration / MILLISECONDS_IN_AN_HOUR;//milliseconds to hours

            // The cast truncates toward zero rather than rounding, so 37.9 would also show as 37.
            milePerHour = (int) (miles / hours);

            detailDrawer.setSpeedText(SPEED_COLON + milePerHour + SPACE_MPH);

            detailDrawer.setCurrentStatusText(CURRENT_STATUS_MOVING);

        }
        else {
            // Any zero distance counts as stopped, however much time passed between the two fixes.
            detailDrawer.setSpeedText(SPEED_ZERO_MPH);
            detailDrawer.setCurrentStatusText(CURRENT_STATUS_STOPPED);
        }


        detailDrawer.setMenuBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailDrawer.closeDetailsDrawer();
            }
        });

        // The drawer opens before the schedule and last-updated lines are written, so a failure
        // parsing adherence or the added time leaves it open with those two lines still showing
        // the previous vehicle's values.
        detailDrawer.openDetailsDrawer();

        // Adherence is in whole minutes: negative means late and positive means early.
        adherence = Integer.parseInt(bus.getAdherence());

        /**
         * Example: "Schedule : 2 minutes early" or "Schedule : 3 minutes late"
         */
        if (adherence < ZERO) {
            // Math.abs drops the sign, so -3 prints as "3 minutes late".
            detailDrawer.setScheduleText(SCHEDULE_COLON + Math.abs(adherence) + MINUTES_LATE);
        } else if (adherence > ZERO) {
            detailDrawer.setScheduleText(SCHEDULE_COLON + adherence + MINUTES_EARLY);
        } else {//a value of zero means you are on time
            detailDrawer.setScheduleText(SCHEDULE_ON_TIME);
        }


        /**
         * lastUpdated is of the format MM-dd-yy h:mma
         */
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_PATTERN);
        // Parses the added time with the input pattern, then reformats it with DATE_PATTERN; text
        // that does not match the input pattern throws ParseException out of this method.
        String lastUpdated = simpleDateFormat.format(sdf.parse(bus.getAdded()));

        detailDrawer.setLastUpdatedText(LAST_UPDATED_COLON + lastUpdated);
    }

    /**
     * Builds a fresh Location on each call; the provider string serves only as a label here.
     */
    private void setLocationA(String pointA, float lat, float lng){
        this.locationA = new Location(pointA);   //string argument associated with name of location
        this.locationA.setLatitude(lat);        //latitude
        this.locationA.setLongitude(lng);       //longitude
    }

    private void setLocationB(String pointB, float lat, float lng){
        this.locationB = new Location(pointB);   //string argument associated with name of location
        this.locationB.setLatitude(lat);        //latitude
        this.locationB.setLongitude(lng);       //longitude

    }

    /**
     * No locale is given, so the formatter uses the device's default locale.
     */
    private void setupSimpleDateFormatter(){
        this.sdf = new SimpleDateFormat(SDF_PATTERN);
    }


    public void setDetailDrawer(MarkerDetailDrawer detailDrawer) {
        this.detailDrawer = detailDrawer;
    }

    public void setUtils(TransitUtils utils) {
        this.utils = utils;
    }
}
