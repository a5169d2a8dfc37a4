/*
 * Holds one vehicle GPS report as strings and derives display values from it. It can give a
 * last-update time shifted six hours back and formatted, whether the report falls on or after
 * today's midnight, and a compass letter from the heading. getLastUpdated builds the timestamp
 * that getLastUpdatedPrintable shifts. isLiveToday parses LastUpdated separately, choosing a
 * pattern by the string's length. Within those methods a ParseException falls back to the current
 * time or to false rather than propagating.
 */
package edu.elnotor.utdservices.models;

import edu.elnotor.utdservices.logging.Local;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class LiveViewGPS {
    private final String TAG = this.getClass().getName();

    // Cardinal Direction
    private final int DEG_45 = 45;
    /**
     * Boundary angles in degrees. getCardinalDirection uses strict comparisons, so a heading
     * exactly on one of these matches no range.
     */
    private final int DEG_135 = 135;
    private final int DEG_225 = 225;
    private final int DEG_315 = 315;
    private final String EAST = "E";
    private final String WEST = "W";
    private final String NORTH = "N";
    private final String SOUTH = "S";

    private final String EMPTY_STRING = "";

    /**
     * All report fields are strings that default to empty. The latitude, longitude and heading
     * getters parse theirs, and they throw on the empty default.
     */
    private String AccountId = EMPTY_STRING;
    private String DeviceId = EMPTY_STRING;
    private String DeviceName = EMPTY_STRING;
    private String Latitude = EMPTY_STRING;
    private String Longitude = EMPTY_STRING;
    private String Heading = EMPTY_STRING;
    private String Velocity = EMPTY_STRING;
    private String Satellites = EMPTY_STRING;
    private String Ignition = EMPTY_STRING;
    private String LastMoved = EMPTY_STRING;
    private String LastUpdated = EMPTY_STRING;
    private String OutputFlags = EMPTY_STRING;
    private String Power = EMPTY_STRING;

    public  static boolean debug = false;

    public LiveViewGPS() {
        super();
    }

    public String getLastUpdatedPrintable (){
        return  alterTimeZone();
    }
    /**
     * Takes the millisecond value from getLastUpdated, subtracts six hours and formats it as
     * month-day-year with a 12-hour clock and AM/PM marker. Example: a parsed time of 18:05 prints
     * with the time part "12:05 PM". Both the parse and the format use the device's default time
     * zone.
     */
    private String alterTimeZone(){
        Long lastUpdatedMiliSeconds = this.getLastUpdated();
        Long sixHoursEarlier = 0L;
        // 3600000*6 is computed in int as 21,600,000, well inside int range, before it is widened
        // to a long.
        sixHoursEarlier = sixHoursEarlier - 3600000*6;//subtract 6 hours
        sixHoursEarlier = lastUpdatedMiliSeconds + sixHoursEarlier;
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(sixHoursEarlier);
        DateFormat dateFormat = new SimpleDateFormat("MM-dd-yy h:mm a");
        dateFormat.setCalendar(calendar);
        // Format in to Month Day, and Time
        String formattedDate = dateFormat.format(calendar.getTime());
        return  formattedDate;
    }
    /**
     * True when LastUpdated, read as local time, is later than today's midnight. Future times also
     * count as later. An unparseable string returns false.
     */
    public boolean isLiveToday(){
        SimpleDateFormat trailingZFormat = new SimpleDateFormat("yyyy-MM-dd'T'H:mm:ss'Z'");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'H:mm:ss");
        Date d;
        try {
            // A 20-character value is taken to be the form ending in a literal Z; any other length
            // is parsed without it. The quoted 'Z' is matched as text, so no zone offset is
            // applied.
            if ( this.LastUpdated.length() == 20 ){
                d = trailingZFormat.parse(this.LastUpdated);
            } else {
                d = simpleDateFormat.parse(this.LastUpdated);
            }
            // Copies the parsed year, month, day, hour, minute and second into a new Date, giving
            // the same local time without milliseconds.
            Date endingDateTime = new Date(d.getYear(), d.getMonth(), d.getDate(), d.getHours(), d.getMinutes(), d.getSeconds());
            Date startingDateTime = new Date();
            // Zeroing hour, minute and second of the current time gives the start of today in the
            // default time zone, as the lower bound for the comparison.
            startingDateTime.setHours(0);
            startingDateTime.setMinutes(0);
            startingDateTime.setSeconds(0);
            return  endingDateTime.after(startingDateTime);
        } catch (ParseException e){
            if(debug)
                e.printStackTrace();

            return  false;
        }
    }
    /**
     * Builds the timestamp from two parses. The time part runs from index 11 to two characters
     * before the end, and the date part is the first ten characters. A string shorter than 13
     * characters, including the empty default, throws StringIndexOutOfBoundsException from
     * substring, which is not caught.
     */
    public long getLastUpdated() {
        SimpleDateFormat timeFormat = new SimpleDateFormat("H:mm:ss");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date,time;
        try {
            time= timeFormat.parse(this.LastUpdated.substring(11,this.LastUpdated.length()-2));
            date = dateFormat.parse(this.LastUpdated.substring(0,10));
            // Takes the date fields from one parse and the time fields from the other, interpreted
            // in the default time zone, and getTime returns epoch milliseconds.
            Date finalDate = new Date(date.getYear(), date.getMonth(), date.getDate(), time.getHours(), time.getMinutes(), time.getSeconds());
            if(debug)
                Local.log(TAG, "Date details : "+finalDate.getDate());
            return finalDate.getTime();
        } catch (ParseException e) {
            if(debug)
            e.printStackTrace();
        }
        // On a ParseException the current time is returned, so getLastUpdatedPrintable then shows
        // now minus six hours.
        return System.currentTimeMillis();
    }
    public String getLastUpdatedString() {
        return LastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        LastUpdated = lastUpdated;
    }

    public String getOutputFlags() {
        return OutputFlags;
    }

    public void setOutputFlags(String outputFlags) {
        OutputFlags = outputFlags;
    }

    public String getPower() {
        return Power;
    }

    public void setPower(String power) {
        Power = power;
    }

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    /**
     * Parses on each call; the empty default or non-numeric text throws NumberFormatException.
     */
    public Float getLatitude() {
        return Float.valueOf(Latitude);
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public Float getLongitude() {
        return Float.valueOf(Longitude);
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getHeading() {
        return Heading;
    }

    /**
     * Maps the open ranges around each boundary to a letter. Example: "90" gives E and "350" gives
     * N. A heading exactly 45, 135, 225 or 315 fits no branch and is returned unchanged as the raw
     * string. Integer.valueOf throws on empty or non-integer text such as "90.5".
     */
    public String getCardinalDirection() {
        int headingInt = Integer.valueOf(Heading);

        // North covers both ends of the circle, below 45 and above 315, because the range wraps
        // past 0.
        if (headingInt < DEG_45 || headingInt > DEG_315) {
            return NORTH;
        } else if (headingInt < DEG_135 && headingInt > DEG_45) {
            return EAST;
        } else if (headingInt < DEG_225 && headingInt > DEG_135) {
            return SOUTH;
        } else if (headingInt < DEG_315 && headingInt > DEG_225) {
            return WEST;
        }

        return Heading;
    }

    public void setHeading(String heading) {
        Heading = heading;
    }

    public String getVelocity() {
        return Velocity;
    }

    public void setVelocity(String velocity) {
        Velocity = velocity;
    }

    public String getSatellites() {
        return Satellites;
    }

    public void setSatellites(String satellites) {
        Satellites = satellites;
    }

    public String getIgnition() {
        return Ignition;
    }

    public void setIgnition(String ignition) {
        Ignition = ignition;
    }

    public String getLastMoved() {
        return LastMoved;
    }

    public void setLastMoved(String lastMoved) {
        LastMoved = lastMoved;
    }

    public void printGPSData() {
        if(debug)
        Local.log(TAG,
                "AccountId: " + this.AccountId + "\n" +
                "DeviceId: " + this.DeviceId + "\n" +
                "Latitude: " + this.Latitude + "\n" +
                "Longitude: " + this.Longitude + "\n" +
                "Heading: " + this.Heading + "\n" +
                "Velocity: " + this.Velocity + "\n" +
                "Satellites: " + this.Satellites + "\n" +
                "Ignition: " + this.Ignition + "\n" +
                "LastMoved: " + this.LastMoved + "\n" +
                "LastUpdated: " + this.LastUpdated + "\n" +
                "OutputFlags: " + this.OutputFlags + "\n" +
                "Power:" + this.Power);
    }
}
