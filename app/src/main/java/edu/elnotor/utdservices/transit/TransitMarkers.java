package edu.elnotor.utdservices.transit;

import com.androidmapsextensions.Marker;

import edu.elnotor.utdservices.logging.Local;

import java.util.HashMap;
import java.util.Set;

/**
 * Holds two separate maps of markers keyed by marker name, one for cruisers and one for cabs. The
 * medical methods below act on the cab map, not on a map of their own.
 */
public class TransitMarkers {
    
    private final String TAG = getClass().getSimpleName();
    /**
     * Shared by every instance; when false, the null and empty cases below are skipped without
     * logging.
     */
    public static boolean debug = false;

    // [ Errors ]
    private final String ERROR_MARKER_IS_NULL = "marker is null";
    private final String ERROR_CAB_MARKER_IS_NULL = "cab marker is null";
    private final String ERROR_CRUISER_MARKER_IS_NULL = "cruiser marker is null";
    private final String ERROR_CRUISER_MARKER_LIST_EMPTY = "cruiser marker list is empty";

    // [ Marker List ]
    private HashMap<String, Marker> cruiserMarkers = new HashMap<>();
    private HashMap<String, Marker> cabMarkers = new HashMap<>();

    /* Constructors */
    public TransitMarkers() {
        cruiserMarkers = new HashMap<>();
        cabMarkers = new HashMap<>();
    }

    // ***************************************************************
    // [ MARKER CRUD METHODS ]
    // ***************************************************************

    /**
     * Method:          putCruiserMarker
     * Description:     Puts a Cruiser Marker
     * @param markerName Key ( String )
     * @param marker Value ( Marker )
     */
    public void putCruiserMarker(String markerName, Marker marker) {
        // An existing name is overwritten, and the old marker is no longer reached by the
        // visibility methods. The marker must not be null, because the loops below call setVisible
        // on every value without a check.
        cruiserMarkers.put(markerName, marker);
    }

    /**
     * Method:          getCruiserMarker
     * Description:     Gets the Cruiser Marker
     * @param markerName Key ( String)
     * @return marker
     */
    public Marker getCruiserMarker(String markerName){
        // Returns null when no marker is stored under this name.
        return cruiserMarkers.get(markerName);
    }

    /*
    * Method:          putCabMarker
    * Description:     Puts a Cab Marker
    * @param markerName Key ( String )
    * @param marker Value ( Marker )
    */
    public void putCabMarker(String markerName, Marker marker) {
        cabMarkers.put(markerName, marker);
    }

    /**
     * Method:          getCabMarker
     * Description:     Gets the Cab Marker
     * @param markerName Key ( String)
     * @return marker
     */
    public Marker getCabMarker(String markerName){
        return cabMarkers.get(markerName);
    }



    // ***************************************************************
    // [ UTIL METHODS ]
    // ***************************************************************

    /**
     * Method           disableAllMarker
     * Description      Simple loop to disable all Cab Marker
     *                  objects.
     */
    public void disableAllMarker() {
        // The maps are created at construction and never set to null in this class, so this branch
        // always runs.
        if(cabMarkers != null) {
            for (String key : cabMarkers.keySet()) {
                Marker m = cabMarkers.get(key);
                m.setVisible(false);
            }
        }else if(debug) {
            Local.log(TAG, ERROR_CAB_MARKER_IS_NULL);
        }
    }

    /**
     * Method           disableCruiserMarkers
     * Description      Disables all Cruiser Markers
     *                  from view
     */
    public void disableCruiserMarkers(){
        // An empty map counts the same as a missing one: nothing is hidden, and a message is
        // logged only in debug mode.
        if(cruiserMarkers != null && cruiserMarkers.size() > 0){
            for( String key : cruiserMarkers.keySet()){
                cruiserMarkers.get(key).setVisible( false );
            }
        }else if(debug){
            if(cruiserMarkers == null){
                Local.log( TAG, ERROR_CRUISER_MARKER_IS_NULL );
            }
            if(cruiserMarkers.size() == 0){
                Local.log( TAG, ERROR_CRUISER_MARKER_LIST_EMPTY);
            }
        }
    }

    /*
     * Method:          setAllCruiserMarkersVisibility
     * Description:     Sets the visibility of all
     *                  Cruiser Markers
     */
    public void setAllCruiserMarkersVisibility( boolean visibility){
        // Does nothing when the map is empty, so there are no markers to show or hide.
        if(cruiserMarkersListIsValid()){
            // Loop through all Cruiser Marker's
            for( String key : cruiserMarkers.keySet()){
                // Set visibility
                cruiserMarkers.get(key).setVisible( visibility );
            }
        }
    }

    /*
     * Method:          setAllCabMarkersVisibility
     * Description:     Sets the visibility of all
     *                  Cab Markers
     */
    public void setAllCabMarkersVisibility( boolean visibility){
        if(cabMarkersListIsValid()){
            // Loop through all Cab Marker's
            for( String key : cabMarkers.keySet()){
                // Set visibility
                cabMarkers.get(key).setVisible( visibility );
            }
        }
    }

    /*
     * Method:          setAllMedicalMarkersVisibility
     * Description:     Sets the visibility of all
     *                  markers in the cab list
     */
    public void setAllMedicalMarkersVisibility( boolean visibility){
        if(medicalMarkersListIsValid()){
            // Loop through all Cab Marker's
            for( String key : cabMarkers.keySet()){
                // Set visibility
                cabMarkers.get(key).setVisible( visibility );
            }
        }
    }

    /**
     * Method:          clearCruiserMarkers
     * Description:     Clears the cruiserMarkers list
     */
    public void clearCruiserMarkers() {
        if(cruiserMarkers != null){
            // Only drops the references held here. The markers keep whatever visibility they had,
            // so hide them first if they must leave the map view.
            cruiserMarkers.clear();
        }
    }

    /**
     * Method:          clearCabMarkers
     * Description:     Clears the cabMarkers list
     */
    public void clearCabMarkers() {
        if(cabMarkers != null){
            cabMarkers.clear();
        }
    }

    /**
     * Method:          clearMedicalMarkers
     * Description:     Clears the cabMarkers list
     */
    public void clearMedicalMarkers(){
        if(cabMarkers != null){
            cabMarkers.clear();
        }
    }

    // ***************************************************************
    // [ GETTERS | SETTERS ]
    // ***************************************************************
    /**
     * Method:          sizeOfCruiserMarkerList
     * Description:     Returns the size of the Cruiser Marker List
     * @return cruiser markers list size as Int
     */
    public int sizeOfCruiserMarkerList(){
        return cruiserMarkers.size();
    }

    /**
     * Method:          sizeOfCabMarkerList
     * Description:     Returns the size of the Cab Marker List
     * @return cab markers list size as Int
     */
    public int sizeOfCabMarkerList(){
        return cabMarkers.size();
    }

    /**
     * Method:          sizeOfMedicalMarkerList
     * Description:     Returns the size of the Cab Marker List
     * @return cab markers list size as Int
     */
    public int sizeOfMedicalMarkerList(){
        return cabMarkers.size();
    }

    /**
     * Method:          cruiserMarkerListContains
     * Description:     Checks if the cruiser marker list
     *                  contains a key.
     * @param key String key to find
     * @return boolean if the List contains a key
     */
    public boolean cruiserMarkerListContains( String key ){
        return cruiserMarkers.containsKey(key);
    }

    /**
     * Method:          cabMarkerListContains
     * Description:     Checks if the cab marker list
     *                  contains a key.
     * @param key String key to find
     * @return boolean if the List contains a key
     */
    public boolean cabMarkerListContains( String key ){
        return cabMarkers.containsKey(key);
    }

    /**
     * Method:          medicalMarkerListContains
     * Description:     Checks if the cab marker list
     *                  contains a key.
     * @param key String key to find
     * @return boolean if the List contains a key
     */
    public boolean medicalMarkerListContains( String key ){
        return cabMarkers.containsKey(key);
    }

    /**
     * Method:          cruiserMarkersListIsValid
     * Description:     Checks across the markers list to
     *                  make sure the list is not null and
     *                  contains at least one object.
     * @return boolean if the cruiserMarkersListIsValid
     */
    private boolean cruiserMarkersListIsValid() {
        return (cruiserMarkers != null && cruiserMarkers.size() > 0);
    }

    /**
     * Method           cabMarkersListIsValid
     * @return true if the cab list is not null and not empty
     */
    private boolean cabMarkersListIsValid() {
        return (cabMarkers != null && cabMarkers.size() > 0);
    }

    /**
     * Method           medicalMarkersListIsValid
     * @return true if the cab list is not null and not empty
     */
    private boolean medicalMarkersListIsValid() {
        return (cabMarkers != null && cabMarkers.size() > 0);
    }



    public String[] getCabNames() {
        Set<String> keys = cabMarkers.keySet();
        // The order follows HashMap iteration, which is not insertion order and can change as
        // entries are added. Sizing the array to the map lets toArray fill it in place.
        return keys.toArray(new String[cabMarkers.size()]);
    }

    /**
     * Displays all of the cabs on the map
     */
    public void showAllCabs() {
        // Makes every cab visible, with no null or empty check. An empty map does nothing.
        for( String key : cabMarkers.keySet() ) {
            Marker cab = cabMarkers.get(key);
            cab.setVisible(true);
        }
    }

    /**
     * Focuses on a single cab
     * @param cabKey the cab to focus on
     */
    public void focusOnCab(String cabKey) {
        // Exactly one cab stays visible and all others are hidden. A key that matches no cab,
        // including null, hides every cab. A null key stored in the map would throw here.
        for( String key : cabMarkers.keySet() ) {
            Marker cab = cabMarkers.get(key);

            if(key.equals(cabKey))
            {
                cab.setVisible(true);
            }
            else{
                cab.setVisible(false);
            }
        }
    }




}
