/*
 * Holds a version string and the service URLs the app reads. Twelve values come from the
 * constructor. Version and Springboard_URL also have setters. Nine more URL fields start empty and
 * have only getters here. toString and log give debug views of the constructor-set values.
 */
package edu.elnotor.utdservices.models;

import edu.elnotor.utdservices.logging.Local;

public class Config {
    private final String TAG = this.getClass().getName();
    private final String EMPTY_STRING = "";

    /**
     * These six have no default, so they hold whatever the constructor passes in, null included.
     */
    private String Version;
    private String Springboard_URL ;
    private String Route_URL;
    private String BusStops_URL;
    private String Emergency_URL;
    private String Building_URL;
    private String LiveViewGPS_URL;

    /**
     * The constructor does not take these nine, and they have no setters here, so an object built
     * by the constructor returns an empty string for each of them.
     */
    private String BusTwitter_URL = EMPTY_STRING;
    private String CabTwitter_URL = EMPTY_STRING;
    private String Schedule_URL = EMPTY_STRING;
    private String DartGPS_URL = EMPTY_STRING;
    private String Feedback_URL = EMPTY_STRING;
    private String Menu_URL = EMPTY_STRING;
    private String LibraryHours_URL = EMPTY_STRING;
    private String LibraryComputer_URL = EMPTY_STRING;
    private String NewsFeed_URL = EMPTY_STRING;
    /**
     * Assigned only by the constructor; they stay null until then.
     */
    private String AppMenu_URL;
    private String Messages_URL;
    private String TransitType_URL;
    private String WebAuth_URL;
    /**
     * The empty default is replaced by the constructor argument, so a null parkingURL leaves this
     * null.
     */
    private String Parking_URL = EMPTY_STRING;


    public static boolean debug = false;

    /**
     * Every parameter is a String, so the values are matched only by position. Swapping two
     * arguments still compiles but sends each URL to the wrong getter.
     */
    public Config(String version, String springboardURL, String routeURL, String busStopsURL, String emergencyURL, String buildingURL, String liveViewGPSURL, String appMenuURL, String messagesURL, String transitTypeURL, String webAuthURL, String parkingURL) {
        this.Version = version;
        this.Springboard_URL = springboardURL;
        this.Route_URL = routeURL;
        this.BusStops_URL = busStopsURL;
        this.Emergency_URL = emergencyURL;
        this.Building_URL = buildingURL;
        this.LiveViewGPS_URL = liveViewGPSURL;
        this.AppMenu_URL = appMenuURL;
        this.Messages_URL = messagesURL;
        this.TransitType_URL = transitTypeURL;
        this.WebAuth_URL = webAuthURL;
        this.Parking_URL = parkingURL;
    }

    public String getDartGPS_URL() {
        return DartGPS_URL;
    }

    public String getFeedback_URL() {
        return Feedback_URL;
    }

    /**
     * Version and Springboard_URL are the only fields here that can change after construction.
     */
    public void setVersion(String version) {
        Version = version;
    }

    public void setSpringboard_URL(String springboard_URL) {
        Springboard_URL = springboard_URL;
    }

    public String getVersion() {
        return Version;
    }

    public String getSpringboard_URL() {
        return Springboard_URL;
    }

    public String getRoute_URL() {
        return Route_URL;
    }

    public String getBusStops_URL() {
        return BusStops_URL;
    }

    public String getEmergency_URL() {
        return Emergency_URL;
    }

    public String getBuilding_URL() {
        return Building_URL;
    }

    public String getLiveViewGPS_URL() {
        return LiveViewGPS_URL;
    }

    public String getBusTwitter_URL() {
        return BusTwitter_URL;
    }

    public String getCabTwitter_URL() {
        return CabTwitter_URL;
    }

    public String getSchedule_URL() {
        return Schedule_URL;
    }

    public String getMenu_URL() {
        return Menu_URL;
    }

    public String getLibraryHours_URL() {
        return LibraryHours_URL;
    }

    public String getLibraryComputer_URL() {
        return LibraryComputer_URL;
    }

    public String getNewsFeed_URL() {
        return NewsFeed_URL;
    }

    public String getAppMenu_URL() {
        return AppMenu_URL;
    }

    /**
     * Returns Messages_URL under the singular getter name.
     */
    public String getMessage_URL() {
        return Messages_URL;
    }

    public String getTransitType_URL() {
        return TransitType_URL;
    }

    public String getWebAuth_URL() {
        return WebAuth_URL;
    }

    public String getParking_URL() {
        return Parking_URL;
    }

    /**
     * Logs only Version and Springboard_URL, and only while the static debug flag is set.
     */
    public void log() {
        if (debug)
            Local.log(TAG,"Version = " +this.Version + "; Springboard_URL = " + this.Springboard_URL);
    }

    /**
     * Lists the twelve constructor-set values one per line, each labelled with a "this." prefix.
     * The nine URLs that default to empty are not included.
     */
    public String toString() {
        return "this.Version = " + this.Version + "" +
                "\nthis.Springboard_URL = " + this.Springboard_URL + "" +
                "\nthis.Route_URL = " + this.Route_URL + "" +
                "\nthis.BusStops_URL = " + this.BusStops_URL + "" +
                "\nthis.Emergency_URL = " + this.Emergency_URL + "" +
                "\nthis.Building_URL = " + this.Building_URL + "" +
                "\nthis.LiveViewGPS_URL = " + this.LiveViewGPS_URL +
                "\nthis.AppMenu_URL = "+this.AppMenu_URL +
                "\nthis.Messages_URL = "+this.Messages_URL +
                "\nthis.TransitType_URL = "+this.TransitType_URL +
                "\nthis.WebAuth_URL = "+this.WebAuth_URL +
                "\nthis.Parking_URL = "+this.Parking_URL;
    }
}
