/*
 * Holds one day's hours entry read from the JSON keys date, rendered and times: a date string, a
 * display string and a map of times. getHDate parses the date string with the yyyy-MM-dd pattern.
 * printHours logs the two strings when debug is on.
 */
package edu.elnotor.utdservices.models;

import com.google.gson.annotations.SerializedName;

import edu.elnotor.utdservices.logging.Local;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Day {
    private final String TAG = this.getClass().getName();

    public static boolean debug = false;

    /**
     * One formatter per Day instance; getHDate is the only code here that uses it.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    @SerializedName("times")
    private Map<String, Object> Times = new HashMap<String, Object>();

    @SerializedName("date")
    private String HDate = "";

    @SerializedName("rendered")
    private String Rendered = "";

    public Day (){
        super();
    }
    /**
     * Throws ParseException when HDate keeps its empty default or does not start with a yyyy-MM-dd
     * date. The returned Date is midnight of that day in the device's default time zone.
     */
    public Date getHDate() throws ParseException {
        return sdf.parse(this.HDate);
    }

    public String getRendered() {
        return Rendered;
    }

    void printHours (){
        if (debug)
            Local.log(TAG, " HDate = "+this.HDate +" ; Rendered = "+ this.Rendered);
    }
}
