/*
 * Sets the static debug flag of every class listed here to one value in a single call, so logging
 * across the library's API, biometric, in-app, smart-lock and web-view classes can be switched
 * together. The flags are plain static fields, so a later write to any of them, such as
 * BiometricWebActivity.setDebug, overrides this call for that class.
 */
package edu.elnotor.biometricauthentication.webview;

import edu.elnotor.biometricauthentication.api.BiometricAuthApi;
import edu.elnotor.biometricauthentication.biometric.BiometricAuthenticator;
import edu.elnotor.biometricauthentication.biometric.BiometricBundle;
import edu.elnotor.biometricauthentication.biometric.BiometricData;
import edu.elnotor.biometricauthentication.biometric.BiometricManager;
import edu.elnotor.biometricauthentication.biometric.BiometricService;
import edu.elnotor.biometricauthentication.inapp.BiometricAuthActivity;
import edu.elnotor.biometricauthentication.smartlock.CredentialHolder;

public class DebugManager {
    public static void setDebug(boolean debug) {
        BiometricAuthApi.debug = debug;
        BiometricAuthenticator.debug = debug;
        BiometricBundle.debug = debug;
        BiometricData.debug = debug;
        BiometricManager.debug = debug;
        BiometricService.debug = debug;
        BiometricAuthActivity.debug = debug;
        CredentialHolder.debug = debug;
        BiometricWebActivity.debug = debug;
        JsCommands.debug = debug;
        WebViewUtil.debug = debug;
    }
}
