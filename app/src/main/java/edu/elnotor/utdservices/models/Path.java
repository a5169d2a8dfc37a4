/*
 * Holds a fixed-capacity array of Route objects that is filled front to back. size is the
 * capacity, and lastIndex is the position of the last added route, starting at -1 when nothing is
 * stored. addRoute writes at lastIndex + 1 through setRoute and then advances lastIndex. Invalid
 * requests never throw to the caller: they are ignored, and they are logged only when debug is
 * true.
 */
package edu.elnotor.utdservices.models;

import edu.elnotor.utdservices.logging.Local;

public class Path
{
    // <editor-fold desc="Default statements">
    private static final String TAG = Path.class.getSimpleName();
    public static boolean debug = false;
    // </editor-fold>

    private int size;
    private int lastIndex;
    public Route[] routes;

    // <editor-fold desc="Constructors">
    public Path()
    {
        init();
    }

    /**
     * A size of 0 yields an empty array, because setSize ignores 0 but setRoutes still runs. A
     * negative size leaves routes null, so later adds are only logged.
     */
    public Path(int size)
    {
        this();
        if (size >= 0) {
            setSize(size);
            setRoutes(size);
        } else
        {
            try { throw new NegativeArraySizeException(); }
            catch (Exception e) { if (debug) { e.printStackTrace();} }
        }
    }
    // </editor-fold>

    // <editor-fold desc="Initialization">
    private void init()
    {
        size = 0;
        lastIndex = -1;
    }
    // </editor-fold>

    // <editor-fold desc="Getters and Setters">
    public int getSize()
    {
        return size;
    }

    /**
     * A positive size replaces routes with a new array of that length, which discards any stored
     * routes and leaves lastIndex unchanged; 0 and negative values change nothing.
     */
    public void setSize(int size)
    {
        if (size > 0)
        {
            this.size = size;
            setRoutes(size);
        } else if (size == 0)
        {
            if (debug) Local.log(TAG, "setSize(int size): size cannot be less than or equal to 0. (Requested size: " + size + ")");
        } else
        {
            if (debug) Local.log(TAG, "setSize(int size): size has already been set and cannot be changed. (Requested size: " + size + ", current size: " + this.size + ")");
        }
    }

    public int getLastIndex()
    {
        return lastIndex;
    }

    public void setLastIndex(int lastIndex)
    {
        this.lastIndex = lastIndex;
    }

    /**
     * Stops at size - 1, so lastIndex never moves past the last valid slot.
     */
    private void incrementLastIndex()
    {
        if (lastIndex + 1 < size)
        {
            lastIndex++;
        }
    }

    public Route[] getRoutes()
    {
        return routes;
    }

    private void setRoutes(int size)
    {
        routes = new Route[size];
    }

    public void setRoute(Route route, int index)
    {
        // Any rejected case leaves the array untouched; valid indexes run from 0 to size - 1.
        if (routes == null || route == null)
        {
            if (routes == null && debug) Local.log(TAG, "setRoute(Route route, int index): could not set route due to null routes array. (Index: " + index + ", size: " + size + ")");
            if (route == null && debug) Local.log(TAG, "setRoute(Route route, int index): could not set route due to null route object. ");
        }
        else if (index < size && index > -1)
        {
            routes[index] = route;
        } else if (index >= size)
        {
            if (debug) Local.log(TAG, "setRoute(Route route, int index): could not set route due to large index. (Index: " + index + ", size: " + this.size + ")");
        } else
        {
            if (debug) Local.log(TAG, "setRoute(Route route, int index): could not set route due to negative index. (Index: " + index + ", size: " + this.size + ")");
        }
    }

    /**
     * Writes at lastIndex + 1, so with size 3 the first add goes to index 0, the second to 1, the
     * third to 2, and a fourth is rejected.
     */
    public void addRoute(Route route)
    {
        // If route is null, setRoute rejects it but incrementLastIndex still runs, so that slot
        // stays null and still counts as used.
        int nextIndex = lastIndex + 1;
        if (routes != null)
        {
            if (nextIndex < size) {
                setRoute(route, nextIndex);
                incrementLastIndex();
            } else
            {
                if (debug) Local.log(TAG, "addRoute(Route route): could not add route due to array being filled.(lastIndex: " + lastIndex + ", size: " + size + ")");
            }
        } else
        {
            if (debug) Local.log(TAG, "addRoute(Route route): could not add route due to null routes array. (Size: " + size + ")");
        }
    }
    // </editor-fold>
}
