/*
 * Answers lookups against a DummyData instance's public maps: a name by integer position, or
 * hours, location, latitude, longitude or icon by venue name. Each lookup scans the map's entries
 * in turn and returns the first matching value, or null when no key matches.
 */
package edu.elnotor.utdservices.dining.utils;

import java.util.Map;

public class DummyDataParser {
    /**
     * Held by reference, so later lookups see any changes made to the DummyData maps after
     * construction.
     */
    private DummyData data;

    public DummyDataParser(DummyData data) {
        this.data = data;
    }

    /**
     * Compares the int position with each Integer key by unboxing; a position with no entry
     * returns null.
     */
    public String getDinerName(int position) {
        for(Map.Entry<Integer, String> name : data.dinerNames.entrySet()) {
            if (position == name.getKey()) {
                return name.getValue();
            }
        }

        return null;
    }

    public String getDinerHours(String name) {
        for(Map.Entry<String, String> hours : data.dinerHours.entrySet()) {
            // Calls equals on the argument, so a null name throws NullPointerException, while an
            // unknown name returns null. The same holds for the other name lookups below.
            if (name.equals(hours.getKey())) {
                return hours.getValue();
            }
        }

        return null;
    }

    public String getDinerLocation(String name) {
        for(Map.Entry<String, String> locations : data.dinerLocations.entrySet()) {
            if (name.equals(locations.getKey())) {
                return locations.getValue();
            }
        }

        return null;
    }

    public Double getDinerLat(String name) {
        for(Map.Entry<String, Double> coordinates : data.dinerLatCoordinates.entrySet()) {
            if (name.equals(coordinates.getKey())) {
                return coordinates.getValue();
            }
        }

        return null;
    }

    public Double getDinerLong(String name) {
        for(Map.Entry<String, Double> coordinates : data.dinerLongCoordinates.entrySet()) {
            if (name.equals(coordinates.getKey())) {
                return coordinates.getValue();
            }
        }

        return null;
    }

    public Integer getDinerIcon(String name) {
        for(Map.Entry<String, Integer> icons : data.dinerIcons.entrySet()) {
            if (name.equals(icons.getKey())) {
                return icons.getValue();
            }
        }

        return null;
    }

    /**
     * This count is the bound for positions that getDinerName can resolve when keys run without
     * gaps.
     */
    public int getSize() {
        return data.dinerNames.size();
    }
}
