/*
 * Holds one bus position report as strings: IDs, route, block, line, event times, current and
 * previous coordinates, occupancy and adherence. It also converts the four coordinate strings into
 * double fields on request. The doubles start at a sentinel. convertLatLongStringsToDoubles parses
 * only while at least one of them still holds that sentinel. Read getLatitude and the other double
 * getters after calling the converter, because before that they return the sentinel.
 */
package edu.elnotor.utdservices.models;

import edu.elnotor.utdservices.logging.Local;

public class DartBus {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Sentinel meaning "not yet parsed". It is compared with != so only an exact match counts, and
     * a parsed coordinate equal to it would still look unparsed.
     */
    private final double anUnlikelyDoubleValue = 3.141499837511219e-05;
    private final String EMPTY_STRING = "";
    private final String EXCEPTION = "Exception: ";

    /**
     * The double getters return the sentinel until convertLatLonValues stores a parsed value.
     */
    private double latitude = anUnlikelyDoubleValue;
    private double longitude = anUnlikelyDoubleValue;
    private double previousLatitude = anUnlikelyDoubleValue;
    private double previousLongitude = anUnlikelyDoubleValue;

    /**
     * These string fields have no setters here and default to empty, which hasValue treats as
     * absent.
     */
    private String ID = EMPTY_STRING;
    private String VehicleID = EMPTY_STRING;
    private String RouteTypeName = EMPTY_STRING;
    private String RouteType = EMPTY_STRING;
    private String BlockNum = EMPTY_STRING;
    private String Line = EMPTY_STRING;
    private String EventDate = EMPTY_STRING;
    private String Lat= EMPTY_STRING;
    private String Lon= EMPTY_STRING;
    private String PrevEventDate = EMPTY_STRING;
    private String PrevLat = EMPTY_STRING;
    private String PrevLon = EMPTY_STRING;
    private String OccupancyPercentage = EMPTY_STRING;
    private String Adherence = EMPTY_STRING;
    private String Added = EMPTY_STRING;

    public static boolean debug = false;

    public DartBus(){ super(); }

    // Setters & Getters
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getPreviousLatitude() {
        return previousLatitude;
    }

    public void setPreviousLatitude(double previousLatitude) {
        this.previousLatitude = previousLatitude;
    }

    public double getPreviousLongitude() {
        return previousLongitude;
    }

    public void setPreviousLongitude(double previousLongitude) {
        this.previousLongitude = previousLongitude;
    }

    public String getID() {
        return ID;
    }

    public String getVehicleID() {
        return VehicleID;
    }

    public String getRouteTypeName() {
        return RouteTypeName;
    }

    public String getRouteType() {
        return RouteType;
    }

    public String getBlockNum() {
        return BlockNum;
    }

    public String getLine() {
        return Line;
    }

    public String getEventDate() {
        return EventDate;
    }

    public String getLat() {
        return Lat;
    }

    public String getLon() {
        return Lon;
    }

    public String getPrevEventDate() {
        return PrevEventDate;
    }

    public String getPrevLat() {
        return PrevLat;
    }

    public String getPrevLon() {
        return PrevLon;
    }

    public String getOccupancyPercentage() {
        return OccupancyPercentage;
    }

    public String getAdherence() {
        return Adherence;
    }

    public String getAdded() {
        return Added;
    }

    /**
     * Parses unless all four doubles are already set. Example: Lat "12.5" and Lon "" leave
     * longitude at the sentinel, so every later call parses all four strings again; the parsed
     * ones get the same values.
     */
    public void convertLatLongStringsToDoubles() {
        if (!hasLatLonDoubleValues()) {
            convertLatLonValues();
        }
    }

    /**
     * Each coordinate is parsed in its own try, so a bad string such as "abc" in one field does
     * not stop the others. A failure leaves that double unchanged and is logged only when debug is
     * on.
     */
    private void convertLatLonValues() {

        if (hasValue(getLat())) {
            try {
                latitude = stringToDouble(getLat());
            } catch (Exception e) {
                if (debug)
                    Local.log(TAG, EXCEPTION + e);
            }
        }

        if (hasValue(getLon())) {
            try {
                longitude = stringToDouble(getLon());
            } catch (Exception e) {
                if (debug)
                    Local.log(TAG, EXCEPTION + e);
            }
        }

        if (hasValue(getPrevLat())) {
            try {
                previousLatitude = stringToDouble(getPrevLat());
            } catch (Exception e) {
                if (debug)
                    Local.log(TAG, EXCEPTION + e);
            }
        }

        if (hasValue(getPrevLon())) {
            try {
                previousLongitude = stringToDouble(getPrevLon());
            } catch (Exception e) {
                if (debug)
                    Local.log(TAG, EXCEPTION + e);
            }
        }
    }

    /**
     * True only when all four doubles differ from the sentinel; one unset value makes it false.
     */
    private boolean hasLatLonDoubleValues() {
        if ((latitude != anUnlikelyDoubleValue) &&
                (longitude != anUnlikelyDoubleValue) &&
                (previousLatitude != anUnlikelyDoubleValue) &&
                (previousLongitude != anUnlikelyDoubleValue)) {

            return true;
        }

        return false;
    }

    /**
     * Null or an empty string count as no value. A string of spaces counts as a value and then
     * fails to parse in stringToDouble, where the caller's try catches it.
     */
    private boolean hasValue(String strValue) {
        if ((strValue != null) && (strValue.length() > 0)) {
            return true;
        }

        return false;
    }

    /**
     * Double.valueOf ignores surrounding whitespace, throws NumberFormatException on non-numeric
     * text, and the result is unboxed to double.
     */
    private double stringToDouble(String strValue) {
        return Double.valueOf(strValue);
    }

    /**
     * Shows only the raw string fields, not the parsed doubles.
     */
    @Override
    public String toString() {
        return  "ID = " + ID + " ; " +
                "VehicleID = " + VehicleID + " ; " +
                "RouteTypeName = " + RouteTypeName + " ; " +
                "RouteType = " + RouteType + " ; " +
                "BlockNum = " + BlockNum + " ; " +
                "Line = " + Line + " ; " +
                "EventDate = " + EventDate + " ; " +
                "Lat = " + Lat + " ; " +
                "Lon = " + Lon + " ; " +
                "PrevEventDate = " + PrevEventDate + " ; " +
                "PrevLat = " + PrevLat + " ; " +
                "PrevLon = " + PrevLon + " ; " +
                "OccupancyPercentage = " + OccupancyPercentage + " ; " +
                "Adherence = " + Adherence + " ; " +
                "Added = " + Added;
    }

}
