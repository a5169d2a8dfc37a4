/*
 * Wraps a list of SpringboardItem objects. getSpringboard returns the list itself, so callers add
 * and read items directly, and printSize logs the item count only when debug is true.
 */
package edu.elnotor.utdservices.models;

import edu.elnotor.utdservices.logging.Local;

import java.util.ArrayList;
import java.util.List;

public class Springboard 
{
    // <editor-fold desc="Default statements">
    private final String TAG = getClass().getName();
    public static boolean debug = false;
    // </editor-fold>

    private List<SpringboardItem> springboard = new ArrayList<SpringboardItem>();

    public List<SpringboardItem> getSpringboard()
    {
        return springboard;
    }

    public void printSize()
    {
        if (debug) Local.log(TAG,"Size of springboard = "+ springboard.size());
    }
}
