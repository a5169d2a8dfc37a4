package edu.elnotor.biometricauthentication.example;

import android.app.Activity;
import android.os.Bundle;

import edu.elnotor.biometricauthentication.api.BiometricAuthApi;

/**
 * The example: a plain calling app's activity that uses the library the way BiometricAuthApi's
 * javadoc says. It opens the login page of the stub server in the library's web login screen
 * (the first login asks to opt in to fingerprint login, later ones show the fingerprint dialog in
 * the colours set here), or, started with EXTRA_IN_APP, the library's own in-app login screen.
 */
public class ExampleCallerActivity extends Activity {

    public static final String LOGIN_URL = "http://127.0.0.1:" + stubserver.StubServer.PORT + "/login.html";
    public static final String EXTRA_IN_APP = "inApp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BiometricAuthApi api = new BiometricAuthApi();
        if (getIntent().getBooleanExtra(EXTRA_IN_APP, false)) {
            api.startBiometricInAppActivity(this);
            return;
        }
        api.setDialogComponentsColor(0, 121, 107);
        api.setCancelButtonColor(0xFF5D4037);
        api.startBiometricWebActivity(this, api.getFirstLoginStatus(this), api.getBiometricsOptInPreference(this),
                true, LOGIN_URL, "username", "password", "login");
    }
}
