/*
 * Describes one transit route. Its public string fields default to empty strings, the bus stop and
 * segment arrays stay null until assigned, and the selection flag starts true. Segment is an inner
 * class, so each instance belongs to a Route and holds a list of coordinates.
 */
package edu.elnotor.utdservices.models;

import com.google.android.gms.maps.model.LatLng;

import edu.elnotor.utdservices.logging.Local;

import java.util.ArrayList;
import java.util.List;

public class Route
{
    // <editor-fold desc="Default statements">
    private String TAG = getClass().getName();
    public static boolean debug = false;
    // </editor-fold>

    private final String EMPTY_STRING = "";
    public boolean isSelected = true;
    public String ID = EMPTY_STRING;
    public String Name = EMPTY_STRING;
    public String Description = EMPTY_STRING;
    public String TransitType = EMPTY_STRING;
    public String GPSType = EMPTY_STRING;
    public String Route_URL = EMPTY_STRING;
    public String Color = EMPTY_STRING;
    public String Added = EMPTY_STRING;
    public String ColorRGB = EMPTY_STRING;
    public String NoServiceBegin = EMPTY_STRING;
    public String NoServiceEnd = EMPTY_STRING;
    public BusStop[] BusStops = null;
    public Segment[] Segments = null;


    /**
     * Prefixes a hash, so a ColorRGB of FF0000 gives #FF0000, and an empty ColorRGB gives just #.
     */
    public String getColorRGB(){
        return "#" + ColorRGB;
    }

    /**
     * Flips the flag and returns the new value, so a route that was selected returns false.
     */
    public boolean toggleSelection()
    {
        return isSelected = !isSelected;
    }

    /**
     * This method is used to debug the Route object by logging each of its values to the log.
     */
    public void log()
    {
        // With debug on, both BusStops and Segments must be non-null, because their lengths are
        // read while the message is built.
        if (debug)
        Local.log(TAG, "ID = " + ID + "; Name = " + Name +
                "; Description = " + Description + "; TransitType = " + TransitType + "; GPSType = " + GPSType +
                "; Route_URL = " + Route_URL +
                "; Color = " + Color + "; NoServiceBegin = " + NoServiceBegin + "; NoServiceEnd = " + NoServiceEnd + "; Added = " + Added +
                "; BusStops.length = " + BusStops.length + "; Segments.length = " + Segments.length);
    }


    public class Segment
    {
        private final String TAG = getClass().getName();
        public String ID = EMPTY_STRING;
        public String Name = EMPTY_STRING;
        public String Track_URL = EMPTY_STRING;
        public String Order = EMPTY_STRING;
        public List<LatLng> latlngs = new ArrayList<>();

        /**
         * Returns the stored list itself, so changes the caller makes also change this segment.
         */
        public List<LatLng> getLatlngs(){
            return latlngs;
        }
    }
}
