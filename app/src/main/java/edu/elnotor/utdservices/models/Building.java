/*
 * Describes one building record whose string fields default to empty; the longitude field takes
 * its value from the JSON key "long". getBound turns the space-separated bound string into a
 * LatLngBounds, adjusting the edges one way for numeric acronyms and a fixed exception set and
 * another way for all others. getLat and getLon parse the coordinate strings on each call, and
 * getItemLine strips HTML from the item line.
 */
package edu.elnotor.utdservices.models;

import android.text.Html;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.annotations.SerializedName;

import edu.elnotor.utdservices.logging.Local;

import java.util.ArrayList;

public class Building {
    private final String TAG = "Building Model";
    private final String EMPTY_STRING = "";
    private final String IC = "IC";
    private final String C = "C";
    private final String DGAC = "DGAC";
    private final String SSA = "SSA";

    /**
     * Acronyms that take the same bound adjustment as numeric acronyms; getBound appends the four
     * entries at the start of each call.
     */
    ArrayList<String> buildingsException = new ArrayList<String>();

    public String id = EMPTY_STRING;
    public String thumbnail = EMPTY_STRING;
    public String left = EMPTY_STRING;
    public String top = EMPTY_STRING;
    public String lat = EMPTY_STRING;
    @SerializedName("long")
    public String longitude = EMPTY_STRING;
    public String acronym = EMPTY_STRING;
    public String title = EMPTY_STRING;
    public String itemLine = EMPTY_STRING;
    public  String bound = EMPTY_STRING;

    public static boolean debug = false;

    /**
     * Reads bound as four numbers in index order: north latitude, west longitude, south latitude,
     * east longitude, which is how the SW and NE points below use them. A blank or whitespace-only
     * bound returns null; fewer than four tokens, or a token that is not a number, throws from the
     * array access or parseDouble.
     */
    public LatLngBounds getBound(){
        buildingsException.add(IC);
        buildingsException.add(C);
        buildingsException.add(DGAC);
        buildingsException.add(SSA);

        String[] boundry = bound.split(" ");
        if (!bound.trim().equalsIgnoreCase(EMPTY_STRING)) {
            // Numbered buildings and the listed exceptions get a widened bound; all others are shifted by -0.0002
            if (acronym.matches("\\d+") || buildingsException.contains(this.acronym)) {
                // Only the east longitude grows, which widens the box eastward, for example
                // 10.0000 to about 10.0001.
                boundry[3] = String.valueOf(Double.parseDouble(boundry[3]) + 0.0001);
            } else {
                // Both latitudes drop by the same amount, so the box keeps its height and shifts
                // south: north 5.0010 and south 5.0000 become about 5.0008 and 4.9998.
                boundry[2] = String.valueOf(Double.parseDouble(boundry[2])-0.0002);
                boundry[0] = String.valueOf(Double.parseDouble(boundry[0])-0.0002);
            }

            // SW pairs the south latitude with the west longitude, and NE pairs the north latitude
            // with the east longitude; the builder includes both points to form the box.
            LatLng SW = new LatLng(Double.parseDouble(boundry[2]), Double.parseDouble(boundry[1]));
            LatLng NE = new LatLng(Double.parseDouble(boundry[0]), Double.parseDouble(boundry[3]));

            return LatLngBounds.builder()
                    .include(SW)
                    .include(NE)
                    .build();
        } else {
            return null;
        }
    }
    public String getItemLine(){
        // Html.fromHtml removes tags and decodes entities, so callers get plain display text.
        return Html.fromHtml(itemLine).toString();
    }
    public String getAcronym() {
        return acronym;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getLatitude() {
        return lat;
    }
    public String getLongitude(){
        return longitude;
    }
    /**
     * Parses on every call, and throws NumberFormatException while lat still holds its empty
     * default or any non-number.
     */
    public Double getLat(){ return Double.parseDouble(this.lat); }
    public Double getLon() { return Double.parseDouble(this.longitude); }
    public  void log (){
        if(debug)
            Local.log(TAG,  "id ="+ this.id + "; top = "+this.top+ "; left = "+this.left +"; Lattitude = "+this.lat+"; longitude = "+this.longitude +"; title = "+this.title+"; \n");
    }

}
