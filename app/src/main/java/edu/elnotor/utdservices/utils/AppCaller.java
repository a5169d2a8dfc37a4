package edu.elnotor.utdservices.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import edu.elnotor.utdservices.logging.Local;

/**
 * Hands a URL, a phone number or an app to whatever on the device handles it.
 */
public class AppCaller {

    private static final String TAG = "AppCaller";
    private static final String TEL = "tel:";
    private static final String STORE_DETAILS = "market://details?id=";
    private static final String ID_PARAMETER = "id";

    public static boolean debug = false;

    /**
     * Opens the URL in the device's browser.
     */
    public static void browser(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void dialer(Context context, String number) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse(TEL + number)));
    }

    /**
     * The package name is the "id" query parameter of an app store page URL
     * (".../details?id=edu.example.app"); null when the URL has none.
     */
    public static String packageNameFromPlaystoreUrl(String url) {
        if (url == null || url.isEmpty()) return null;
        try {
            String id = Uri.parse(url).getQueryParameter(ID_PARAMETER);
            return (id == null || id.isEmpty()) ? null : id;
        } catch (UnsupportedOperationException e) {
            // opaque URIs have no query
            return null;
        }
    }

    /**
     * Starts the installed app, or opens its store page when it is not installed.
     */
    public static void callAppOrLaunchPlayStore(Context context, String packageName) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            launch = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_DETAILS + packageName));
        }
        start(context, launch);
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (debug) Local.err(TAG, "No app handles " + intent.getData());
        }
    }
}
