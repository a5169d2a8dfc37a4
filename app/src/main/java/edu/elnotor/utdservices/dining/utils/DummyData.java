/*
 * Builds a fixed in-memory catalogue of dining venues from public maps. Names are keyed by integer
 * position 0 to 13, while hours, location text, latitude, longitude and icon are keyed by venue
 * name. The constructor fills the maps. getListOfDiningVenues then turns each position into a
 * DiningVenue holding the name, the location text and one DiningHours entry. DummyDataParser reads
 * the same maps directly.
 */
package edu.elnotor.utdservices.dining.utils;

import edu.elnotor.utdservices.dining.models.DiningHours;
import edu.elnotor.utdservices.dining.models.DiningVenue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DummyData {
    /**
     * Positions must run from 0 to size minus 1 with no gaps, because getListOfDiningVenues
     * reaches them by counting; a missing key yields a null name for that slot.
     */
    public final HashMap<Integer, String> dinerNames = new HashMap<Integer, String>();
    /**
     * Each name-keyed map must use exactly the strings stored in dinerNames. A spelling mismatch
     * produces null on lookup, not an error.
     */
    public final HashMap<String, String> dinerHours = new HashMap<String, String>();
    public final HashMap<String, String> dinerLocations = new HashMap<String, String>();
    public final HashMap<String, Double> dinerLatCoordinates = new HashMap<String, Double>();
    public final HashMap<String, Double> dinerLongCoordinates = new HashMap<String, Double>();
    /**
     * The constructor puts no entries here, so this map is empty after construction.
     */
    public final HashMap<String, Integer> dinerIcons = new HashMap<String, Integer>();

    /**
     * The name-keyed maps are filled from literal strings, not from dinerNames, so the order of
     * these init calls does not change the resulting contents.
     */
    public DummyData() {
        initNamesMap();
        initHoursMap();
        initLocationsMap();
        initCoordinateMaps();
        initDinerIcons();
    }

    /**
     * Builds a new list on every call, in position order. For example, position 2 yields a venue
     * whose name is that entry, whose roomId is that name's location string, and whose single
     * hours entry has that name's hours string as its title. Coordinates are not copied into the
     * venue.
     */
    public List<DiningVenue> getListOfDiningVenues() {
        List<DiningVenue> list = new ArrayList<DiningVenue>();
        for (int i = 0; i < dinerNames.size(); ++i) {
            ArrayList<DiningHours> hours = new ArrayList<DiningHours>();
            // If a name has no hours entry, get returns null and that null becomes the title.
            DiningHours venueHours = getDiningHours(dinerHours.get(dinerNames.get(i)));
            hours.add(venueHours);
            DiningVenue venue = getDiningVenue(dinerNames.get(i), dinerLocations.get(dinerNames.get(i)), hours);
            // Every venue gets an empty description here instead of whatever DiningVenue holds by
            // default.
            venue.setDescription("");
            list.add(venue);
        }
        return list;
    }

    private DiningVenue getDiningVenue(String name, String location, ArrayList<DiningHours> hours) {
        DiningVenue d = new DiningVenue();
        d.setName(name);
        // The location text goes into roomId, so the venue's room field holds a building
        // description string.
        d.setRoomId(location);
        d.setHours(hours);
        return d;
    }

    private DiningHours getDiningHours(String hours) {
        DiningHours d = new DiningHours();
        // Only the title is set, and the range string such as 9:00AM-11:00PM is kept whole, not
        // split into opening and closing times.
        d.setTitle(hours);
        return d;
    }

    /**
     * Fourteen entries at positions 0 to 13; their order fixes the order of the venue list.
     */
    private void initNamesMap() {
        dinerNames.put(0, "Moe's Southwest");
        dinerNames.put(1, "Food Truck Park");
        dinerNames.put(2, "The Pub at UTD");
        dinerNames.put(3, "Starbucks");
        dinerNames.put(4, "Panda Express");
        dinerNames.put(5, "iHop Express");
        dinerNames.put(6, "Einstein Bros. Bagels");
        dinerNames.put(7, "Dining Hall West");
        dinerNames.put(8, "Ben and Jerry's");
        dinerNames.put(9, "Chick-fil-A");
        dinerNames.put(10, "Papa John's");
        dinerNames.put(11, "Jason's Deli");
        dinerNames.put(12, "The Bookstore Coffee Shop");
        dinerNames.put(13, "Subway");
    }

    /**
     * All fourteen names have one hours string each. The insertion order here differs from
     * position order, which does not matter because HashMap lookups ignore order.
     */
    private void initHoursMap() {
        dinerHours.put("Papa John's", "9:00AM-11:00PM");
        dinerHours.put("Food Truck Park", "11:00AM-3:00PM");
        dinerHours.put("The Pub at UTD", "9:00AM-11:00PM");
        dinerHours.put("Starbucks", "9:00AM-11:00PM");
        dinerHours.put("Panda Express", "9:00AM-11:00PM");
        dinerHours.put("iHop Express", "9:00AM-11:00PM");
        dinerHours.put("Einstein Bros. Bagels", "9:00AM-11:00PM");
        dinerHours.put("Dining Hall West", "8:00AM-7:30PM");
        dinerHours.put("Ben and Jerry's", "11:00AM-4:00PM");
        dinerHours.put("Chick-fil-A", "10:00AM-6:00PM");
        dinerHours.put("Moe's Southwest", "11:00AM-5:00PM");
        dinerHours.put("Jason's Deli", "12:00PM-5:00PM");
        dinerHours.put("The Bookstore Coffee Shop", "11:00AM-3:00PM");
        dinerHours.put("Subway", "10:00AM-6:00PM");

    }

    /**
     * Several venues share one location string, so a location does not identify a venue on its
     * own.
     */
    private void initLocationsMap() {
        dinerLocations.put("Papa John's", "Dining Hall West Building");
        dinerLocations.put("Food Truck Park", "Student Union Outdoor Area");
        dinerLocations.put("The Pub at UTD", "Student Union Building");
        dinerLocations.put("Starbucks", "Student Union Building");
        dinerLocations.put("Panda Express", "Student Union Building");
        dinerLocations.put("iHop Express", "Parking Structure 3 Building");
        dinerLocations.put("Einstein Bros. Bagels", "Parking Structure 3 Building");
        dinerLocations.put("Dining Hall West", "Dining Hall West Building");
        dinerLocations.put("Ben and Jerry's", "Student Union Building");
        dinerLocations.put("Chick-fil-A", "Student Union Building");
        dinerLocations.put("Moe's Southwest", "Student Union Building");
        dinerLocations.put("Jason's Deli", "JSOM Building");
        dinerLocations.put("The Bookstore Coffee Shop", "Visitors Center Building");
        dinerLocations.put("Subway", "Student Union Building");
    }

    /**
     * Each venue's latitude and longitude go into two separate maps under the same name key, so
     * adding a venue means updating both maps.
     */
    private void initCoordinateMaps() {
        dinerLatCoordinates.put("Papa John's", 32.990043);
        dinerLongCoordinates.put("Papa John's", -96.754612);
        dinerLatCoordinates.put("Food Truck Park", 32.987023);
        dinerLongCoordinates.put("Food Truck Park", -96.749691);
        dinerLatCoordinates.put("The Pub at UTD", 32.987181);
        dinerLongCoordinates.put("The Pub at UTD", -96.749067);
        dinerLatCoordinates.put("Starbucks", 32.987192);
        dinerLongCoordinates.put("Starbucks", -96.748700);
        dinerLatCoordinates.put("Panda Express", 32.986566);
        dinerLongCoordinates.put("Panda Express", -96.749414);
        dinerLatCoordinates.put("iHop Express", 32.990303);
        dinerLongCoordinates.put("iHop Express", -96.750485);
        dinerLatCoordinates.put("Einstein Bros. Bagels", 32.990435);
        dinerLongCoordinates.put("Einstein Bros. Bagels", -96.750499);
        dinerLatCoordinates.put("Dining Hall West", 32.989908);
        dinerLongCoordinates.put("Dining Hall West", -96.754307);
        dinerLatCoordinates.put("Ben and Jerry's", 32.986688);
        dinerLongCoordinates.put("Ben and Jerry's", -96.749042);
        dinerLatCoordinates.put("Chick-fil-A", 32.986590);
        dinerLongCoordinates.put("Chick-fil-A", -96.749294);
        dinerLatCoordinates.put("Moe's Southwest", 32.986630);
        dinerLongCoordinates.put("Moe's Southwest", -96.749166);
        dinerLatCoordinates.put("Jason's Deli", 32.984923);
        dinerLongCoordinates.put("Jason's Deli", -96.746979);
        dinerLatCoordinates.put("The Bookstore Coffee Shop", 32.985068);
        dinerLongCoordinates.put("The Bookstore Coffee Shop", -96.749621);
        dinerLatCoordinates.put("Subway", 32.986694);
        dinerLongCoordinates.put("Subway", -96.748904);
    }

    private void initDinerIcons() {

    }
}
