package edu.elnotor.biometricauthentication.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import edu.elnotor.biometricauthentication.R;
import edu.elnotor.biometricauthentication.inapp.BiometricAuthActivity;
import edu.elnotor.biometricauthentication.util.BioAuthConst;
import edu.elnotor.biometricauthentication.util.ColorHolder;
import edu.elnotor.biometricauthentication.webview.BiometricWebActivity;
import edu.elnotor.biometricauthentication.webview.DebugManager;

/**
 * Entry point for client apps. Color setters only store values; nothing reaches the web activity
 * until startBiometricWebActivity is called, and stored colors stay on this instance for later
 * launches.
 */
public class BiometricAuthApi {
    /**
     * getClass() is resolved at runtime, so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Defaults used by the short startBiometricWebActivity overload; the full overload lets a
     * caller pass its own layout and view ids instead.
     */
    private final int WEB_LAYOUT_RES_VAL = R.layout.activity_webview;
    private final int WEB_VIEW_RES_VAL = R.id.base_webview;

    /**
     * Control the amount of logs that are displayed.
     */
    public static boolean debug = false;

    /**
     * The color object (as sent in by the user of the API and then converted to correct representation) for all
     * colorable components set by the user of this API.
     */
    private ColorHolder allComponentsColor;
    /**
     * The color object (as sent in by the user of the API and then converted to correct representation) for
     * the background of the biometric Icon set by the user of this API.
     */
    private ColorHolder iconBackgroundColor;
    /**
     * The color object (as sent in by the user of the API and then converted to correct representation) for
     * the foreground of the biometric Icon set by the user of this API.
     */
    private ColorHolder iconForegroundColor;
    /**
     * The color object (as sent in by the user of the API and then converted to correct representation) for
     * the Opt Out button set by the user of this API.
     */
    private ColorHolder optOutButtonColor;
    /**
     * The color object (as sent in by the user of the API and then converted to correct representation) for
     * the Cancel button set by the user of this API.
     */
    private ColorHolder cancelButtonColor;

    /**
     * Perform all initialization required for proper functioning of the Biometric Auth Api
     */
    private void init() {
        // The web-side debug state comes from BioAuthConst.debug. The static debug field of this
        // class only gates the log line below.
        DebugManager.setDebug(BioAuthConst.debug);

        if (debug) {
            Log.d(TAG, "init()");
        }
    }

    /**
     * Start the default webview which uses the default webview layout as specified in BiometricAuthApi.WEB_LAYOUT_RES_VAL
     * and the webview component specified in BiometricAuthApi.WEB_VIEW_RES_VAL
     * @param context - the application's context
     * @param firstLogin - the first login status as determined by the user of this API
     * @param optInStatus - the opt in status as determined by the user of this API
     * @param enableJavascript - enable javascript on the webview component
     * @param URL - the website address
     * @param usernameField - the html element Id used by the webview's javascript to get the username value
     * @param passwordField - the html element Id used by the webview's javascript to get the password value
     * @param submitButton - the html element Id used by the webview's javascript to perform the click operation
     */
    public void startBiometricWebActivity(Context context, boolean firstLogin, boolean optInStatus, boolean enableJavascript,
                                          String URL, String usernameField, String passwordField, String submitButton)
    {
        // Same launch as the full overload, with the default layout and WebView ids filled in.
        startBiometricWebActivity(context, firstLogin, optInStatus, enableJavascript, WEB_LAYOUT_RES_VAL, WEB_VIEW_RES_VAL, URL, usernameField, passwordField, submitButton);
    }

    /**
     * Completely customizable method to start the BiometricWebActivity
     * @param context - the application's context
     * @param firstLogin - the first login status as determined by the user of this API
     * @param optInStatus - the opt in status as determined by the user of this API
     * @param enableJavascript - enable javascript on the webview component
     * @param webViewLayoutRes - the webview layout to be used
     * @param webViewRes - the webview component to be used
     * @param URL - the website address
     * @param usernameField - the html element Id used by the webview's javascript to get the username value
     * @param passwordField - the html element Id used by the webview's javascript to get the password value
     * @param submitButton - the html element Id used by the webview's javascript to perform the click operation
     */
    public void startBiometricWebActivity(Context context, boolean firstLogin, boolean optInStatus, boolean enableJavascript,
                                          int webViewLayoutRes, int webViewRes, String URL, String usernameField,
                                          String passwordField, String submitButton)
    {
        // Runs on every launch, so DebugManager picks up the current BioAuthConst.debug value each
        // time.
        init();

        // BiometricWebActivity reads its configuration from these extras. The keys here must match
        // the ones it reads.
        Intent i = new Intent(context, BiometricWebActivity.class);
        i.putExtra(BioAuthConst.FIRST_RUN_WITH_BIOMETRICS_KEY, firstLogin);
        i.putExtra(BioAuthConst.OPTED_IN_FOR_BIOMETRICS_KEY, optInStatus);
        i.putExtra(BioAuthConst.ENABLE_JAVASCRIPT_KEY, enableJavascript);
        i.putExtra(BioAuthConst.WEB_LAYOUT_RES_KEY, webViewLayoutRes);
        i.putExtra(BioAuthConst.WEBVIEW_RES_KEY, webViewRes);
        // The strings are passed through unchanged. The three field values are HTML element ids
        // that the page script looks up.
        i.putExtra(BioAuthConst.URL_KEY, URL);
        i.putExtra(BioAuthConst.USERNAME_FIELD_KEY, usernameField);
        i.putExtra(BioAuthConst.PASSWORD_FIELD_KEY, passwordField);
        i.putExtra(BioAuthConst.SUBMIT_BUTTON_KEY, submitButton);

        // A color extra is added only after its setter has been called. For any unset color the
        // key is absent from the intent.
        if (allComponentsColor != null)
            i.putExtra(BioAuthConst.BIOMETRIC_DIALOG_COMPONENT_COLOR_TAG, allComponentsColor.getRgb());

        if (iconBackgroundColor != null)
            i.putExtra(BioAuthConst.BIOMETRIC_ICON_BG_COLOR_TAG, iconBackgroundColor.getRgb());

        if (iconForegroundColor != null)
            i.putExtra(BioAuthConst.BIOMETRIC_ICON_FG_COLOR_TAG, iconForegroundColor.getRgb());

        if (cancelButtonColor != null)
            i.putExtra(BioAuthConst.BIOMETRIC_CANCEL_BUTTON_COLOR_TAG, cancelButtonColor.getRgb());

        if (optOutButtonColor != null)
            i.putExtra(BioAuthConst.BIOMETRIC_OPT_OUT_BUTTON_COLOR_TAG, optOutButtonColor.getRgb());

        // No intent flags are added, so the context should be an Activity. Starting an activity
        // from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(i);
    }

    /**
     * Start the in-app login screen (BiometricAuthActivity): user and password fields that a
     * fingerprint fills with the credentials saved on an earlier opt-in.
     * @param context - the calling activity
     */
    public void startBiometricInAppActivity(Context context) {
        init();
        context.startActivity(new Intent(context, BiometricAuthActivity.class));
    }

    /**
     * Set the colors of the components in the biometric dialog window
     * @param red - 0 to 255
     * @param green - 0 to 255
     * @param blue - 0 to 255
     */
    public void setDialogComponentsColor(int red,
                                      int green,
                                      int blue)
    {
        // Both overloads write the same field, so the last call wins whichever form was used.
        allComponentsColor = new ColorHolder(red, green, blue);
    }

    /**
     * Set the color of the components in the biometric dialog window
     * @param rgb - ColorInt
     */
    public void setDialogComponentsColor(int rgb)
    {
        // Takes a packed color int, for example 0xFF00FF00 for opaque green, instead of separate
        // channels.
        allComponentsColor = new ColorHolder(rgb);
    }

    /**
     * Set the fingerprint icon's (green in the center of the Dialog window) background color
     * @param red - 0 to 255
     * @param green - 0 to 255
     * @param blue - 0 to 255
     */
    public void setIconBackgroundColor(int red,
                                       int green,
                                       int blue)
    {
        iconBackgroundColor = new ColorHolder(red, green, blue);
    }

    /**
     * Set the fingerprint icon's (green in the center of the Dialog window) background color
     * @param rgb - ColorInt
     */
    public void setIconBackgroundColor(int rgb)
    {
        iconBackgroundColor = new ColorHolder(rgb);
    }

    /**
     * Set the fingerprint icon's (the icon inside the fingerprint icon in the dialog window) foreground color
     * @param red - 0 to 255
     * @param green - 0 to 255
     * @param blue - 0 to 255
     */
    public void setIconForegroundColor(int red,
                                       int green,
                                       int blue)
    {
        iconForegroundColor = new ColorHolder(red, green, blue);
    }

    /**
     * Set the fingerprint icon's (the icon inside the fingerprint icon in the dialog window) foreground color
     * @param rgb - ColorInt
     */
    public void setIconForegroundColor(int rgb)
    {
        iconForegroundColor = new ColorHolder(rgb);
    }

    /**
     * Set the Cancel button's text color in the dialog window.
     * @param red - 0 to 255
     * @param green - 0 to 255
     * @param blue - 0 to 255
     */
    public void setCancelButtonColor(int red,
                                      int green,
                                      int blue)
    {
        cancelButtonColor = new ColorHolder(red, green, blue);
    }

    /**
     * Set the Cancel button's text color in the dialog window.
     * @param rgb - ColorInt
     */
    public void setCancelButtonColor(int rgb)
    {
        cancelButtonColor = new ColorHolder(rgb);
    }

    /**
     * Set the Opt Out button's text color in the dialog window.
     * @param red - 0 to 255
     * @param green - 0 to 255
     * @param blue - 0 to 255
     */
    public void setOptOutButtonColor(int red,
                                      int green,
                                      int blue)
    {
        optOutButtonColor = new ColorHolder(red, green, blue);
    }

    /**
     * Set the Opt Out button's text color in the dialog window.
     * @param rgb - ColorInt
     */
    public void setOptOutButtonColor(int rgb)
    {
        optOutButtonColor = new ColorHolder(rgb);
    }

    /**
     * Get the current first login status of the application from the SharedPreference.
     * @param context - the application's context
     * @return boolean - first login status
     */
    public boolean getFirstLoginStatus(Context context) {
        // This method only reads the value and never writes it. When nothing has been stored yet,
        // it returns true, so a fresh install reports a first login.
        return context.getSharedPreferences(BioAuthConst.SHARED_PREFERENCE_NAME, BioAuthConst.SHARED_PREFERENCE_MODE)
                .getBoolean(BioAuthConst.FIRST_RUN_WITH_BIOMETRICS_KEY, true);
    }

    /**
     * Get the current biometric opt in preference from the SharedPreference
     * @param context - the application's context
     * @return boolean - opt in preference
     */
    public boolean getBiometricsOptInPreference(Context context) {
        // This method only reads the value. When nothing has been stored yet it returns true, so
        // biometrics count as opted in until a false value is saved under this key.
        return context.getSharedPreferences(BioAuthConst.SHARED_PREFERENCE_NAME, BioAuthConst.SHARED_PREFERENCE_MODE)
                .getBoolean(BioAuthConst.OPTED_IN_FOR_BIOMETRICS_KEY, true);
    }
}
