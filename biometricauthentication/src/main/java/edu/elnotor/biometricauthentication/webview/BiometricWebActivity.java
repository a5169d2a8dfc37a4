/*
 * Hosts a login page in a WebView described by intent extras, prefills held credentials, captures
 * what the user submits, and puts later logins behind a biometric dialog. onCreate runs init,
 * which reads the extras, inflates the layout, wires the navigation buttons, creates the
 * CredentialHolder and then configures the WebView. A touch on the page, or a call to the
 * JavaScript bridge named after submitButtonId, leads to evaluateJsScript, whose JsCallback saves
 * captured credentials and, on the first run, asks for biometric opt-in. The first-run and opt-in
 * flags live in fields and in SharedPreferences and decide whether capture and the biometric
 * dialog happen.
 */
package edu.elnotor.biometricauthentication.webview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.credentials.Credential;

import org.json.JSONException;
import org.json.JSONTokener;

import edu.elnotor.biometricauthentication.R;
import edu.elnotor.biometricauthentication.api.BiometricDriver;
import edu.elnotor.biometricauthentication.biometric.BiometricAuthenticator;
import edu.elnotor.biometricauthentication.biometric.BiometricOptInDialog;
import edu.elnotor.biometricauthentication.preference.PreferenceCallback;
import edu.elnotor.biometricauthentication.smartlock.CredentialHolder;
import edu.elnotor.biometricauthentication.util.BioAuthConst;
import edu.elnotor.biometricauthentication.util.ColorHolder;

public class BiometricWebActivity extends AppCompatActivity implements BiometricDriver {

    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Static, so one value holds for every instance; written by setDebug and by
     * DebugManager.setDebug.
     */
    public static boolean debug;

    private Context context;
    /**
     * Taken from the intent extra, later refreshed from preferences, and set to false once the
     * opt-in dialog's follow-up finishes.
     */
    private boolean firstRunWithBiometrics;
    private boolean userOptedInForBiometricAuth;
    private BiometricAuthenticator biometricAuth;

    /**
     * Each color stays null unless its extra was non-zero, and setColors forwards only the
     * non-null ones.
     */
    private ColorHolder allComponentsColor;
    private ColorHolder iconBackgroundColor;
    private ColorHolder iconForegroundColor;
    private ColorHolder cancelButtonColor;
    private ColorHolder optOutButtonColor;

    private int layoutResId;
    private int webViewResId;
    private String url;
    private String usernameFieldId;
    private String passwordFieldId;
    /**
     * submitButtonId also names the JavaScript bridge, so the page-side script and
     * addJavaScriptInterface must agree on it.
     */
    private String submitButtonId;

    private boolean enableJavaScript;
    private WebView webView;

    private Toolbar toolbar;
    private ImageView back;
    private ImageView previous;
    private ImageView refresh;
    private ImageView forward;

    private CredentialHolder credentialHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    /**
     * Order matters: the extras supply layoutResId before setContentView, the layout must exist
     * before the navigation views are looked up, and the CredentialHolder must exist before the
     * WebView setup reads it for the prefill.
     */
    private void init(Bundle savedInstanceState) {
        getExtras();
        setContext(this);
        setSoftInputMode();
        setContentView(layoutResId);
        setupNavigationBar();
        initCredentialHolder(getContext());
        initWebViewSetup(savedInstanceState);
    }

    /**
     * With no extras every field keeps its default: false, 0 or null.
     */
    private void getExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            getBooleanValues(bundle);
            getResIds(bundle);
            getUrl(bundle);
            getFormComponentIds(bundle);
            getColorsFromExtras(bundle);
        }
    }

    /**
     * A missing key reads as false, so an intent without these keys behaves like a later run with
     * biometrics off: no capture and no biometric dialog.
     */
    private void getBooleanValues(Bundle bundle) {
        this.firstRunWithBiometrics =
                bundle.getBoolean(BioAuthConst.FIRST_RUN_WITH_BIOMETRICS_KEY);
        this.userOptedInForBiometricAuth =
                bundle.getBoolean(BioAuthConst.OPTED_IN_FOR_BIOMETRICS_KEY);
        this.enableJavaScript = bundle.getBoolean(BioAuthConst.ENABLE_JAVASCRIPT_KEY);
    }

    public void setDebug(boolean debug) {
        BiometricWebActivity.debug = debug;
    }

    private void getResIds(Bundle bundle) {
        this.layoutResId = bundle.getInt(BioAuthConst.WEB_LAYOUT_RES_KEY);
        this.webViewResId = bundle.getInt(BioAuthConst.WEBVIEW_RES_KEY);
    }

    private void getUrl(Bundle bundle) {
        this.url = bundle.getString(BioAuthConst.URL_KEY);
    }

    private void getFormComponentIds(Bundle bundle) {
        this.usernameFieldId = bundle.getString(BioAuthConst.USERNAME_FIELD_KEY);
        this.passwordFieldId = bundle.getString(BioAuthConst.PASSWORD_FIELD_KEY);
        this.submitButtonId = bundle.getString(BioAuthConst.SUBMIT_BUTTON_KEY);
    }

    /**
     * getInt returns 0 for a missing key, so 0 means not given; a color whose packed value is 0
     * cannot be passed this way.
     */
    private void getColorsFromExtras(Bundle bundle) {
        int color;

        color = bundle.getInt(BioAuthConst.BIOMETRIC_DIALOG_COMPONENT_COLOR_TAG);
        if (color != 0) {
            Log.d("*****", "getColorsFromExtras: " + color);
            this.allComponentsColor = new ColorHolder(color);
        }

        color = bundle.getInt(BioAuthConst.BIOMETRIC_ICON_BG_COLOR_TAG);
        if (color != 0) {
            this.iconBackgroundColor = new ColorHolder(color);
        }

        color = bundle.getInt(BioAuthConst.BIOMETRIC_ICON_FG_COLOR_TAG);
        if (color != 0) {
            this.iconForegroundColor = new ColorHolder(color);
        }

        color = bundle.getInt(BioAuthConst.BIOMETRIC_CANCEL_BUTTON_COLOR_TAG);
        if (color != 0) {
            this.cancelButtonColor = new ColorHolder(color);
        }

        color = bundle.getInt(BioAuthConst.BIOMETRIC_OPT_OUT_BUTTON_COLOR_TAG);
        if (color != 0) {
            this.optOutButtonColor = new ColorHolder(color);
        }
    }

    private void setSoftInputMode() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void setupNavigationBar() {
        setupToolbar();
        setupComponents();
        setListeners();
    }

    private void setupToolbar() {
        this.toolbar = new Toolbar(this, null, R.id.toolbar);
        setSupportActionBar(this.toolbar);
    }

    /**
     * All four views must be in the layout from layoutResId, because setListeners dereferences
     * each of them.
     */
    private void setupComponents() {
        back = findViewById(R.id.back);
        previous = findViewById(R.id.previous);
        forward = findViewById(R.id.forward);
        refresh = findViewById(R.id.refresh);
    }

    /**
     * The WebView listeners read the webView field when clicked, so it only has to be set before a
     * click arrives, which setupWebView does during init.
     */
    private void setListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.goBack();
            }
        });

        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.goForward();
            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
            }
        });
    }

    private void initCredentialHolder(Context context) {
        this.credentialHolder = new CredentialHolder(context);
    }

    /**
     * On the first run the biometric dialog is skipped and the opt-in dialog comes later, after a
     * submitted login. Example: firstRun=false with optedIn=true shows it; firstRun=true never
     * does.
     */
    private void initWebViewSetup(Bundle savedInstanceState) {
        setWebViewActivity();
        if (!firstRunWithBiometrics && userOptedInForBiometricAuth) {
            showBiometricAuthDialog();
        }
    }

    /**
     * Created lazily by showBiometricAuthDialog and reused afterwards.
     */
    private void setupBiometricAuthentication(Context context) {
        this.biometricAuth = new BiometricAuthenticator();
        this.biometricAuth.setContext(context);
    }

    /**
     * Only colors supplied through the extras are set; the rest are left untouched.
     */
    private void setColors(BiometricAuthenticator biometricAuth) {
        if (allComponentsColor != null) {
            biometricAuth.setAllDialogComponentsColor(allComponentsColor);
        }
        if (iconBackgroundColor != null) {
            biometricAuth.setIconBackgroundColor(iconBackgroundColor);
        }
        if (iconForegroundColor != null) {
            biometricAuth.setIconForegroundColor(iconForegroundColor);
        }
        if (cancelButtonColor != null) {
            biometricAuth.setCancelButtonColor(cancelButtonColor);
        }
        if (optOutButtonColor != null) {
            biometricAuth.setOptOutButtonColor(optOutButtonColor);
        }
    }

    /**
     * setupWebView must run first because every later step dereferences the webView field.
     */
    private void setWebViewActivity() {
        setupWebView();
        loadUrl(url);
        setWebViewOnTouchListener();
        addJavaScriptInterface();
        injectCredentialsIntoWebViewForm();
    }

    private void setupWebView() {
        this.webView = findViewById(this.webViewResId);

        WebViewUtil.clearWebViewData(this, this.webView);

        // JavaScript follows the extra, so a missing extra leaves it off.
        this.webView.getSettings().setJavaScriptEnabled(this.enableJavaScript);
    }

    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Each touch re-evaluates the submit-button script on the current page; returning false leaves
     * the touch unconsumed, so taps and scrolling still reach the page.
     */
    private void setWebViewOnTouchListener() {
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WebView webView = (WebView) v;
                WebView.HitTestResult hitResult = webView.getHitTestResult();

                // The hit-test result is only logged, never acted on.
                if (debug) {
                    Log.i(TAG, "getExtra = " + hitResult.getExtra() + "\t\t Type = " +
                            WebViewUtil.getWebViewHitResultType(hitResult.getType()));
                }

                JsCommands.evaluateSubmitButtonJsScript(BiometricWebActivity.this.webView,
                        submitButtonId);

                return false;
            }
        });
    }

    private void removeWebViewOnTouchListener() {
        this.webView.setOnTouchListener(null);
    }

    private void addJavaScriptInterface() {
        this.webView.addJavascriptInterface(new Object() {
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void performClick() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        evaluateJsScript();
                    }
                });
            }
        }, this.submitButtonId);
    }

    /**
     * Must use the same name the bridge was added under.
     */
    private void removeJavaScriptInterface() {
        this.webView.removeJavascriptInterface(this.submitButtonId);
    }

    /**
     * Sends the holder's current username and password, together with the field ids and the login
     * URL, to JsCommands.
     */
    private void injectCredentialsIntoWebViewForm() {
        JsCommands.injectCredentialsIntoWebView(this.webView, this.usernameFieldId,
                this.passwordFieldId, this.submitButtonId, credentialHolder.getUsername(),
                credentialHolder.getPassword(), this.url);
    }

    /**
     * Run when the user declines in the opt-in dialog; with both hooks gone, later submissions are
     * no longer captured.
     */
    private void biometricOptOutCleanUp() {
        removeWebViewOnTouchListener();
        removeJavaScriptInterface();
    }

    /**
     * requestCode is not checked, so every result comes through here.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (debug) Log.d(TAG, "onActivityResult(...) \n");

        Credential credential = null;

        // Null data or a missing extra makes a dereference throw; the catch then resets the holder
        // to empty strings, and credential can stay null for the fill below.
        try {
            credential = data.getParcelableExtra(Credential.EXTRA_KEY);

            this.credentialHolder.setUsernameAndPassword(credential.getId(),
                    credential.getPassword());
        }  catch (Exception e) {
            if (debug) Log.d(TAG, "Multiple saved credentials \u2013 no selection result\n" +
                    "Exception: " + e.getMessage());

            this.credentialHolder.setUsernameAndPassword("", "");
        }

        // the login is filled only into a page of the login page's origin
        if (JsCommands.isSameOrigin(webView.getUrl(), this.url)) {
            credentialHolder.onCredentialRetrieved(webView, this.usernameFieldId, this
                    .passwordFieldId, this.submitButtonId, credential);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Web data is cleared before the superclass tears the activity down.
     */
    @Override
    protected void onDestroy() {
        WebViewUtil.clearWebViewData(this, this.webView);
        super.onDestroy();
    }

    @Override
    public void onCredentialRetrieved(Credential credential) {
        // Only the id is logged; the password is masked.
        if (debug) Log.d(TAG, "onCredentialRetrieved(...) - credentials: " + credential.getId
                () + ":****");

        // the login is filled only into a page of the login page's origin; else it is only held
        if (JsCommands.isSameOrigin(webView.getUrl(), this.url)) {
            credentialHolder.onCredentialRetrieved(webView, this.usernameFieldId, this
                    .passwordFieldId, this.submitButtonId, credential);
        } else {
            credentialHolder.setUsernameAndPassword(credential.getId(), credential.getPassword());
        }
        // the page may still be loading: its load hook fills in the credentials now held
        injectCredentialsIntoWebViewForm();
    }

    /**
     * Steps back through the page history first and closes the activity only once the WebView has
     * none.
     */
    @Override
    public void onBackPressed() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * One authenticator instance is reused across calls, and its colors are set right after show
     * is called.
     */
    private void showBiometricAuthDialog() {
        if (biometricAuth == null) {
            setupBiometricAuthentication(this.getContext());
        }
        biometricAuth.show(getSupportFragmentManager(), BioAuthConst
                .BIOMETRIC_AUTHENTICATOR_TAG);
        setColors(biometricAuth);
    }

    /**
     * The dialog's boolean callback refreshes the first-run flag from preferences, records the
     * choice in the field and in preferences, removes the capture hooks on opt-out, then runs the
     * caller's Runnable; the no-argument run does nothing.
     */
    private void showBiometricOptInDialog(final Runnable optOutCallBack) {
        BiometricOptInDialog biometricOptOut = BiometricOptInDialog.newInstance(new
                PreferenceCallback() {
                    @Override
                    public void run(boolean optedIn) {
                        firstRunWithBiometrics = getFirstLoginStatus();

                        userOptedInForBiometricAuth = optedIn;
                        setBiometricOptInPreference(userOptedInForBiometricAuth);

                        if (!userOptedInForBiometricAuth) {
                            biometricOptOutCleanUp();
                        }

                        optOutCallBack.run();
                    }

                    @Override
                    public void run() {

                    }
                });

        biometricOptOut.show(getSupportFragmentManager(), BioAuthConst.BIOMETRIC_OPT_OUT_DIALOG_TAG);
    }

    /**
     * Example: after an opt-out both flags are false, so a submission is ignored here.
     */
    private void evaluateJsScript() {
        // Only on the first run or when the user has opted in to biometric authentication.
        if (this.firstRunWithBiometrics || this.userOptedInForBiometricAuth) {
            JsCommands.evaluateCredentialsRetrievalJsScript(webView, getJsCallback(), this
                    .usernameFieldId, this.passwordFieldId);
        }
    }

    /**
     * Captured credentials are stored at once only after the first run; on the first run storing
     * waits for the opt-in answer. The two follow-up steps run whatever jsInfo held, each behind
     * its own check.
     */
    @NonNull
    private JsCallback getJsCallback() {
        return new JsCallback() {
            @Override
            public void run(String jsInfo) {
                // If users credentials are retrieved from the user's session
                if (jsInfo != null && jsInfo.contains(",")) {
                    String[] credentials = splitCredentialString(jsInfo);

                    // A decoded string without a comma splits into one part and is skipped.
                    if (credentials.length == 2) {
                        setCredentials(credentials);

                        if (!firstRunWithBiometrics) {
                            storeCredentials();
                        }
                    }
                }

                evaluatePostSubmissionJsScript();
                invokeBiometricOptInDialogWithCallback();
            }

            @Override
            public void run() {
                return;
            }
        };
    }

    /**
     * Example: jsInfo "\"user,p,w\"" decodes to user,p,w and splits with limit 2 into user and
     * p,w. Malformed JSON yields an empty array, which the caller's length check rejects.
     */
    @NonNull
    private String[] splitCredentialString(String jsInfo) {
        // jsInfo is the JSON encoding of "username,password"; the password may hold commas
        String credentialString;
        try {
            credentialString = (String) new JSONTokener(jsInfo).nextValue();
        } catch (JSONException e) {
            return new String[0];
        }
        return credentialString.split(",", 2);
    }

    private void setCredentials(String[] credentials) {
        if (credentials.length == 2) {
            credentialHolder.setUsername(credentials[0]);
            credentialHolder.setPassword(credentials[1]);
        }
    }

    private void storeCredentials() {
        credentialHolder.storeCredentials(credentialHolder.getUsername(), credentialHolder
                .getPassword());
    }

    /**
     * Runs only once the holder has credentials, whether captured now or held from before.
     */
    private void evaluatePostSubmissionJsScript() {
        if (credentialHolder.hasCredentials()) {
            JsCommands.evaluatePostSubmissionJsScript(webView, submitButtonId);
        }
    }

    /**
     * On the first run with captured credentials, the follow-up sets the first-run flag to false
     * in the field and in preferences, re-reads the choice the dialog callback just wrote, and
     * stores the credentials only on opt-in. apply updates the in-memory preferences at once, so
     * the re-read sees the new choice.
     */
    private void invokeBiometricOptInDialogWithCallback() {
        if (this.firstRunWithBiometrics && credentialHolder.hasCredentials()) {
            showBiometricOptInDialog(new Runnable() {
                @Override
                public void run() {
                    firstRunWithBiometrics = false;
                    userOptedInForBiometricAuth = getBiometricOptInPreference();

                    setFirstLoginStatus(firstRunWithBiometrics);

                    if (userOptedInForBiometricAuth) {
                        storeCredentials();
                    }
                }
            });
        }
    }

    /**
     * An unwritten key reads as true, so a fresh install counts as a first run.
     */
    private boolean getFirstLoginStatus() {
        return getSharedPref().getBoolean(BioAuthConst.FIRST_RUN_WITH_BIOMETRICS_KEY, true);
    }

    private void setFirstLoginStatus() {
        setFirstLoginStatus(this.userOptedInForBiometricAuth);
    }

    private void setFirstLoginStatus(boolean status) {
        getSharedPrefEditor().putBoolean(BioAuthConst.FIRST_RUN_WITH_BIOMETRICS_KEY, status).apply();
    }

    /**
     * An unwritten key reads as opted in.
     */
    private boolean getBiometricOptInPreference() {
        return  getSharedPref().getBoolean(BioAuthConst.OPTED_IN_FOR_BIOMETRICS_KEY, true);
    }

    private void setBiometricOptInPreference() {
        setBiometricOptInPreference(this.userOptedInForBiometricAuth);
    }

    private void setBiometricOptInPreference(boolean optIn) {
        getSharedPrefEditor().putBoolean(BioAuthConst.OPTED_IN_FOR_BIOMETRICS_KEY, optIn).apply();
    }

    /**
     * Resets both preferences to a first run with biometrics off.
     */
    private void optOut() {
        setFirstLoginStatus(true);
        setBiometricOptInPreference(false);
    }

    private SharedPreferences.Editor getSharedPrefEditor() {
        return getSharedPref().edit();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app reads the file.
     */
    private SharedPreferences getSharedPref() {
        return this.getSharedPreferences(
                BioAuthConst.SHARED_PREFERENCE_NAME, BioAuthConst.SHARED_PREFERENCE_MODE);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private Context getContext() {
        return this.context;
    }
}
