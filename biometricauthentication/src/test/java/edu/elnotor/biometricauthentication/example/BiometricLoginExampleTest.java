/*
 * Runs the library's login flows end to end under Robolectric, the web flow by default and the
 * in-app screen where asked. State lasts across steps within a test: firstLogin records the opt-in
 * choice and saved login, and the next callerStarts shows the fingerprint dialog only if it opted
 * in. The StubServer starts once for the class, the sensor is reset before each test, and idle()
 * must follow any step that posts work, such as starting activities, showing dialogs or completing
 * tasks.
 */
package edu.elnotor.biometricauthentication.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.tasks.Task;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import edu.elnotor.biometricauthentication.R;
import edu.elnotor.biometricauthentication.api.BiometricAuthApi;
import edu.elnotor.biometricauthentication.inapp.BiometricAuthActivity;
import edu.elnotor.biometricauthentication.util.BioAuthConst;
import edu.elnotor.biometricauthentication.webview.BiometricWebActivity;

/**
 * The library's example, run as a calling app would: ExampleCallerActivity calls BiometricAuthApi
 * against the stub server's login page; the test plays the user, the page (PageWebView) and the
 * finger (Robolectric's fingerprint sensor). One test per job.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class BiometricLoginExampleTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Reads the stored first-login and opt-in choices back from the application context.
     */
    private final BiometricAuthApi api = new BiometricAuthApi();
    /**
     * Tests report finger results through this shadow to whatever the library is listening with.
     */
    private ShadowFingerprintManager sensor;

    @BeforeClass
    public static void server() throws Exception {
        // Started once before any test; it must listen on the port LOGIN_URL is built from.
        stubserver.StubServer.start(8089);
    }

    @Before
    public void fingerprintSensor() {
        // Each test starts with a fingerprint feature, detected hardware and one enrolled finger,
        // so the library offers fingerprint login.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
    }

    /** The caller starts; the activity it opens is started as the system would. */
    private Activity callerStarts(boolean inApp) {
        // setup() runs the caller's onCreate, which starts the library activity; Robolectric only
        // records that intent.
        Activity caller = Robolectric.buildActivity(ExampleCallerActivity.class,
                new Intent(app, ExampleCallerActivity.class).putExtra(ExampleCallerActivity.EXTRA_IN_APP, inApp)).setup().get();
        // The recorded intent is checked for the expected class and then used to build that
        // activity, so its extras arrive as sent.
        Intent next = shadowOf(caller).getNextStartedActivity();
        Class<? extends Activity> type = inApp ? BiometricAuthActivity.class : BiometricWebActivity.class;
        assertEquals(type.getName(), next.getComponent().getClassName());
        Activity started = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return started;
    }

    private static void idle() {
        // Runs the main looper's tasks that fall due within two seconds, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static WebView webView(Activity a) {
        return a.findViewById(R.id.base_webview);
    }

    private static PageWebView page(Activity a) {
        // The WebView's shadow is PageWebView because the class's Config registers it.
        return Shadow.extract(webView(a));
    }

    private static DialogFragment dialog(Activity a, String tag) {
        // Cast to the web activity, so it serves only the web flow; inDialog throws if no fragment
        // has that tag.
        return (DialogFragment) ((BiometricWebActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static View inDialog(Activity a, String tag, int id) {
        return dialog(a, tag).getDialog().findViewById(id);
    }

    /** The page has finished loading: the WebView tells its client. */
    private static void pageLoaded(Activity a) {
        // No real page loads, so the test reports the finished load itself, with the last URL
        // loaded.
        page(a).getWebViewClient().onPageFinished(webView(a), page(a).getLastLoadedUrl());
    }

    /** The user types into the page and taps its submit button; the page hands the values back. */
    private static void typeAndSubmit(Activity a, String user, String password) throws Exception {
        WebView web = webView(a);
        pageLoaded(a);
        // The touch comes before the bridge's click, as in a real tap on the page.
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The library exposes its bridge to the page under the name "login"; its class is not
        // visible here, so performClick is found and called by reflection.
        Object bridge = page(a).getJavascriptInterface("login");
        java.lang.reflect.Method click = bridge.getClass().getMethod("performClick");
        click.setAccessible(true);
        click.invoke(bridge);
        // The page's reply is the JSON-quoted text "user,password", as returned by the last
        // script; quoting keeps commas and quotes in the values intact.
        page(a).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(user + "," + password));
        idle();
    }

    private Activity firstLogin(boolean optIn) throws Exception {
        Activity a = callerStarts(false);
        typeAndSubmit(a, "alice", "s3cret");
        // After a first submit the opt-in dialog asks whether to use fingerprints; yes or no is
        // chosen here.
        inDialog(a, BioAuthConst.BIOMETRIC_OPT_OUT_DIALOG_TAG, optIn ? R.id.yes_button : R.id.no_button).performClick();
        idle();
        return a;
    }

    private Task<?> smartLockRequest() {
        // Asks Smart Lock for password credentials; idle lets the task finish before its result is
        // read.
        Task<?> task = Credentials.getClient(app).request(new CredentialRequest.Builder().setPasswordLoginSupported(true).build());
        idle();
        return task;
    }

    private static String text(Activity a, int id) {
        return ((TextView) inDialog(a, BioAuthConst.BIOMETRIC_AUTHENTICATOR_TAG, id)).getText().toString();
    }

    @Test
    public void loginPageLoadsWithNavBarAndBridgeCapturesTypedLogin() throws Exception {
        Activity a = callerStarts(false);
        // The page loaded is LOGIN_URL, and its HTML, fetched from the server, has the username
        // field.
        assertEquals(ExampleCallerActivity.LOGIN_URL, page(a).getLastLoadedUrl());
        assertTrue(page(a).html.contains("id=\"username\""));
        assertNotNull(a.findViewById(R.id.refresh));

        typeAndSubmit(a, "alice", "s3cret");

        // After load the library injects a click handler on the login element and a waiting
        // message.
        assertTrue(page(a).allScripts().contains("getElementById('login').onclick"));
        assertTrue(page(a).allScripts().contains("'Logging in, please wait...'"));
        assertNotNull(dialog(a, BioAuthConst.BIOMETRIC_OPT_OUT_DIALOG_TAG));
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void colorsSetThroughTheApiReachTheFingerprintDialog() throws Exception {
        firstLogin(true);
        Activity a = callerStarts(false);
        Button optOut = (Button) inDialog(a, BioAuthConst.BIOMETRIC_AUTHENTICATOR_TAG, R.id.opt_out_button);
        Button cancel = (Button) inDialog(a, BioAuthConst.BIOMETRIC_AUTHENTICATOR_TAG, R.id.cancel_button);
        // 0xFF00796B is the opaque packing of red 0, green 121, blue 107, the values given to
        // setDialogComponentsColor.
        assertEquals(0xFF00796B, optOut.getCurrentTextColor());
        // The cancel button receives the packed colour passed to setCancelButtonColor unchanged.
        assertEquals(0xFF5D4037, cancel.getCurrentTextColor());
    }

    @Test
    public void optInYesSavesTheLoginToSmartLockAndKeepsTheChoice() throws Exception {
        firstLogin(true);
        // After opting in, the first login is recorded as done and the opt-in choice as true.
        assertFalse(api.getFirstLoginStatus(app));
        assertTrue(api.getBiometricsOptInPreference(app));
        Credential saved = ((CredentialRequestResponse) smartLockRequest().getResult()).getCredential();
        assertEquals("alice", saved.getId());
        assertEquals("s3cret", saved.getPassword());
    }

    @Test
    public void aPasswordWithCommasAndQuotesIsSavedWhole() throws Exception {
        Activity a = callerStarts(false);
        // A password with commas and a quote checks that splitting the reply does not cut inside
        // the password.
        typeAndSubmit(a, "alice", "s3,c\"r,et");
        inDialog(a, BioAuthConst.BIOMETRIC_OPT_OUT_DIALOG_TAG, R.id.yes_button).performClick();
        idle();
        Credential saved = ((CredentialRequestResponse) smartLockRequest().getResult()).getCredential();
        assertEquals("alice", saved.getId());
        assertEquals("s3,c\"r,et", saved.getPassword());
    }

    @Test
    public void optInNoRemovesTheBridgeAndSavesNothing() throws Exception {
        Activity a = firstLogin(false);
        // Declining removes the "login" bridge from the page, keeps no credential, and later
        // starts show no fingerprint dialog.
        assertNull(page(a).getJavascriptInterface("login"));
        assertFalse(api.getBiometricsOptInPreference(app));
        assertFalse(smartLockRequest().isSuccessful());
        assertNull(dialog(callerStarts(false), BioAuthConst.BIOMETRIC_AUTHENTICATOR_TAG));
    }

    @Test
    public void recognisedFingerFillsTheSavedLoginIntoThePageAndSubmits() throws Exception {
        firstLogin(true);
        Activity a = callerStarts(false);
        pageLoaded(a);
        // Once the page has loaded, the dialog prompts for a finger.
        assertEquals("Place finger on sensor.", text(a, R.id.message_textview));

        sensor.authenticationSucceeds();
        idle();

        String scripts = page(a).allScripts();
        // The saved values are injected as JSON-quoted strings into the named fields, and the
        // login click comes last.
        assertTrue(scripts.contains("getElementById('username').value=\"alice\";"));
        assertTrue(scripts.contains("getElementById('password').value=\"s3cret\";"));
        assertTrue(scripts.endsWith("getElementById('login').click()"));
        // A recognised finger dismisses the dialog.
        assertNull(dialog(a, BioAuthConst.BIOMETRIC_AUTHENTICATOR_TAG));
    }

    @Test
    public void fingerRecognisedWhileThePageStillLoadsFillsItOnceLoaded() throws Exception {
        firstLogin(true);
        Activity a = callerStarts(false);
        sensor.authenticationSucceeds();
        idle();
        // Scripts from before the load are dropped, so the checks see only what the finished load
        // triggers.
        page(a).scripts.clear();

        pageLoaded(a);

        String scripts = page(a).allScripts();
        assertTrue(scripts.contains("getElementById('username').value=\"alice\";"));
        assertTrue(scripts.endsWith("getElementById('login').click()"));
    }

    @Test
    public void theLoginPageShownAgainAfterTheSubmitIsNotFilledAgain() throws Exception {
        firstLogin(true);
        Activity a = callerStarts(false);
        sensor.authenticationSucceeds();
        idle();
        pageLoaded(a);
        page(a).scripts.clear();

        pageLoaded(a); // the login was turned down: the page comes again

        // Nothing is injected on the second load, so a rejected login is not retried with the same
        // values.
        assertEquals("", page(a).allScripts());
    }

    @Test
    public void noPageOfAnotherSiteGetsTheSavedLogin() throws Exception {
        firstLogin(true);
        Activity a = callerStarts(false);
        // Loading another site's URL before the finger succeeds checks that the saved login
        // follows the page's address.
        webView(a).loadUrl("https://example.com/");
        sensor.authenticationSucceeds();
        idle();
        page(a).getWebViewClient().onPageFinished(webView(a), "https://example.com/");

        assertFalse(page(a).allScripts().contains("alice"));
    }

    @Test
    public void unrecognisedFingerAndSensorErrorAreShown() throws Exception {
        firstLogin(true);
        Activity a = callerStarts(false);
        sensor.authenticationFails();
        // A failed match shows the not-recognised string in the error text.
        assertEquals(a.getString(R.string.fingerprint_not_recognized), text(a, R.id.error_textview));

        FingerprintManager.AuthenticationCallback callback =
                ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
        callback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "Too many attempts.");
        assertEquals("Too many attempts.", text(a, R.id.error_textview));
        // After the delay passes, the error text changes to "Error" in the error colour.
        idle();
        TextView error = (TextView) inDialog(a, BioAuthConst.BIOMETRIC_AUTHENTICATOR_TAG, R.id.error_textview);
        assertEquals("Error", error.getText().toString());
        assertEquals(ContextCompat.getColor(a, R.color.errorColor), error.getCurrentTextColor());
    }

    @Test
    public void cancelKeepsFingerprintLoginAndOptOutStopsTheDialog() throws Exception {
        firstLogin(true);
        Activity a = callerStarts(false);
        inDialog(a, BioAuthConst.BIOMETRIC_AUTHENTICATOR_TAG, R.id.cancel_button).performClick();
        idle();
        // Cancel dismisses the dialog but leaves the opt-in choice set.
        assertNull(dialog(a, BioAuthConst.BIOMETRIC_AUTHENTICATOR_TAG));
        assertTrue(api.getBiometricsOptInPreference(app));

        a = callerStarts(false);
        inDialog(a, BioAuthConst.BIOMETRIC_AUTHENTICATOR_TAG, R.id.opt_out_button).performClick();
        idle();
        // Opting out clears the choice, so the next start shows no dialog.
        assertFalse(api.getBiometricsOptInPreference(app));
        assertNull(dialog(callerStarts(false), BioAuthConst.BIOMETRIC_AUTHENTICATOR_TAG));
    }

    @Test
    public void inAppLoginScreenFillsItsFieldsAfterAFingerprint() throws Exception {
        firstLogin(true);
        Activity a = callerStarts(true);
        // On the in-app screen the fingerprint prompt opens from authbutton, and a recognised
        // finger fills both fields.
        a.findViewById(R.id.authbutton).performClick();
        idle();

        sensor.authenticationSucceeds();
        idle();

        assertEquals("alice", ((EditText) a.findViewById(R.id.username_edittext)).getText().toString());
        assertEquals("s3cret", ((EditText) a.findViewById(R.id.password_edittext)).getText().toString());
    }
}
