package edu.elnotor.utdservices.models;

import edu.elnotor.utdservices.logging.Local;

import java.util.HashMap;

/**
 * Days are keyed by string in a HashMap, so the order of entries in toString is not fixed.
 */
public class Week {
    // <editor-fold desc="Default statements">
    private final String TAG = this.getClass().getName();
    public static boolean debug = false;
    // </editor-fold>
    private  HashMap<String,Day> days = new HashMap<>();

    /**
     * Used to access the variable Days.
     * @return Returns days, which is a HashMap that includes days range for each of the days in the week.
     *         Days such as Sunday, Monday, TuesDay...
     */
    public HashMap<String,Day> getDay() {
        // Returns the live map; changes by callers show up in log and toString.
        return days;
    }

    /**
     * This method is used to debug the Week class, by logging the values that are hold in the Days hashMap object.
     */
    public void log(){
        if (debug) Local.log(TAG,"day = " +days + "; \n");
    }

    @Override
    public String toString() {
        return  "Weeks = " + days;
    }

}
