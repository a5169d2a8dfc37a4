/*
 * Holds the list of menu items in a mutable list. getAppMenu returns the list itself, so callers
 * add to it directly. printSize logs the item count only while the static debug flag is set.
 */
package edu.elnotor.utdservices.models;

import edu.elnotor.utdservices.logging.Local;

import java.util.ArrayList;
import java.util.List;

public class AppMenu {
    private final String TAG = this.getClass().getName();
    private List<AppMenuItem> appMenu;
    public static boolean debug = false;

    public AppMenu() {
        super();
        this.appMenu = new ArrayList<AppMenuItem>();
    }

    public List<AppMenuItem> getAppMenu() {
        return appMenu;
    }

    public void printSize() {
        if (debug)
            Local.log(TAG, "Size of springboard = " + this.appMenu.size());
    }
}
