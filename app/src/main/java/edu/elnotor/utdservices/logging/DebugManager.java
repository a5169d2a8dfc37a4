/*
 * Acts as the central switch for diagnostic output across the app. setDebugging writes one boolean
 * into the static debug flag of each listed activity, adapter, Firebase service, model, transit
 * module and utility class, and setVerboseLogging writes Local's verbose flag. The flags are plain
 * static fields, so a value holds until the next call. The Firebase services, for example, log
 * only when their own flag and Local.debug are both true.
 */
package edu.elnotor.utdservices.logging;

import edu.elnotor.utdservices.activities.AboutActivity;
import edu.elnotor.utdservices.activities.FeedbackActivity;
import edu.elnotor.utdservices.activities.WebViewActivity;
import edu.elnotor.utdservices.firebase.MyFirebaseInstanceIdService;
import edu.elnotor.utdservices.firebase.MyFirebaseMessagingService;
import edu.elnotor.utdservices.http.DataGetter;
import edu.elnotor.utdservices.maps.MapsActivity;
import edu.elnotor.utdservices.models.AppMenu;
import edu.elnotor.utdservices.models.Building;
import edu.elnotor.utdservices.models.Config;
import edu.elnotor.utdservices.models.DartBus;
import edu.elnotor.utdservices.models.Day;
import edu.elnotor.utdservices.models.LiveViewGPS;
import edu.elnotor.utdservices.models.Path;
import edu.elnotor.utdservices.models.Route;
import edu.elnotor.utdservices.models.Springboard;
import edu.elnotor.utdservices.models.SpringboardItem;
import edu.elnotor.utdservices.models.Week;
import edu.elnotor.utdservices.transit.MarkerDetailDrawer;
import edu.elnotor.utdservices.transit.TransitActivity;
import edu.elnotor.utdservices.transit.TransitMarkers;
import edu.elnotor.utdservices.transit.TransitProgressBar;
import edu.elnotor.utdservices.utils.AppCaller;
import edu.elnotor.utdservices.utils.TransitUtils;
import edu.elnotor.utdservices.utils.UtilMethods;
import edu.elnotor.utdservices.view.activity.SpringboardActivity;
import edu.elnotor.utdservices.view.adapter.MenuGridAdapter;

public class DebugManager {

    private static final boolean ON = true;
    private static final boolean OFF = false;

    /*
     * Sets the debug flag of every class that logs.
     */
    public static void setDebugging(boolean isOn) {

        /** ACTIVITIES */
        AboutActivity.debug = isOn;
        FeedbackActivity.debug = isOn;
        // The Kotlin classes expose their flag through a companion object, so Java reaches it with
        // Companion.setDebug instead of writing a field.
        SpringboardActivity.Companion.setDebug(isOn);
        WebViewActivity.debug = isOn;

        /** ADAPTERS */
        MenuGridAdapter.Companion.setDebug(isOn);

        /**FIREBASE */
        MyFirebaseInstanceIdService.debug = isOn;
        // Local.debug, set just below, also gates every Local.log call, so a class that logs
        // through Local shows nothing unless that flag is on too.
        MyFirebaseMessagingService.debug = isOn;

        /** LOGGING */
        Local.debug = isOn;

        /** HTTP */
        DataGetter.debug = isOn;

        /** MAPS */
        MapsActivity.Companion.setDebug(isOn);

        /** MODELS */
        AppMenu.debug = isOn;
        Building.debug = isOn;
        Config.debug = isOn;
        Day.debug = isOn;
        DartBus.debug = isOn;
        LiveViewGPS.debug = isOn;
        Path.debug = isOn;
        Route.debug = isOn;
        Springboard.debug = isOn;
        SpringboardItem.Companion.setDebug(isOn);
        Week.debug = isOn;

        /** MODULES */
        MarkerDetailDrawer.debug = isOn;
        TransitActivity.debug = isOn;
        TransitMarkers.debug = isOn;
        TransitProgressBar.debug = isOn;

        /** UTILS */
        AppCaller.debug = isOn;
        TransitUtils.debug = isOn;
        UtilMethods.debug = isOn;
    }

    /**
     * Changes only Local.verbose and leaves every per-class debug flag as it is.
     */
    public static void setVerboseLogging(boolean isOn) {
        Local.verbose = isOn;
    }
}
