/*
 * Shows a fingerprint dialog that creates an AES key in the Android keystore, wraps a cipher
 * initialised with that key in a crypto object, and hands it to a BiometricService that listens on
 * the sensor. onCreate builds everything in init. onCreateView finds the views, applies any colors
 * set beforehand, wires the buttons and starts listening. onResume and onPause restart and stop
 * the sensor. A successful scan arrives at onAuthenticated, which asks the Google credentials API
 * for a saved password credential and passes it on only if the context given by setContext
 * implements BiometricDriver. Opt-out choices are stored in shared preferences through that same
 * context.
 */
package edu.elnotor.biometricauthentication.biometric;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import edu.elnotor.biometricauthentication.R;
import edu.elnotor.biometricauthentication.api.BiometricDriver;
import edu.elnotor.biometricauthentication.util.BioAuthConst;
import edu.elnotor.biometricauthentication.util.ColorHolder;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Registers itself as the bundle's BiometricResponse in init, so results reported through the
 * bundle reach onAuthenticated and onError.
 */
public class BiometricAuthenticator extends DialogFragment implements BiometricResponse {

    /**
     * Static, so one switch covers every instance; it only gates Log calls and the debug branches
     * around them.
     */
    public static boolean debug = false;

    private final String ANDROID_KEY_STORE = "AndroidKeyStore";

    /**
     * Ids looked up by setComponents in the inflated layout. setListeners and setTextOfFields call
     * methods on the found views without null checks, so the layout must contain each of them.
     */
    private final int LAYOUT_RES_ID = R.layout.authentication_dialog;
    private final int CANCEL_BUTTON_RES_ID = R.id.cancel_button;
    private final int ERROR_TEXTVIEW_RES_ID = R.id.error_textview;
    private final int FAB_ICON_RES_ID = R.id.icon_fab;
    private final int MESSAGE_TEXTVIEW_RES_ID = R.id.message_textview;
    private final int OPT_OUT_BUTTON_RES_ID = R.id.opt_out_button;
    private final int TITLE_TEXTVIEW_RES_ID = R.id.title_textview;

    private final int ERROR_IMAGE_RES_ID = R.drawable.ic_error_red_24dp;

    /**
     * Alias used by createKey to store the key and by initCipher to read it back; both must use
     * the same name or the cipher cannot be initialised.
     */
    private final String DEFAULT_KEY_NAME = "defaultKey";
    private final String TAG = this.getClass().getSimpleName();

    private BiometricBundle biometricBundle;
    private BiometricData biometricData;
    private BiometricService biometricService;
    /**
     * Separate from the fragment's own getContext(). It is set only through setContext and is used
     * for the credentials client, shared preferences, resolution UI and delivering the credential.
     */
    private Context context;
    private CredentialHandler credentialHandler;
    private CredentialRequest credentialRequest;
    private CredentialsClient credentialsClient;
    /**
     * Stays null when the cipher could not be set up; onResume uses that to decide whether to
     * restart listening.
     */
    private FingerprintManagerCompat.CryptoObject cryptoObject;
    private KeyGenerator keyGenerator;
    private KeyStore keystore;
    /**
     * The color fields are filled by the public setters and read only in onCreateView. A setter
     * called after the view exists does not change the dialog on screen.
     */
    private ColorHolder allDialogComponentsColor;
    private ColorHolder iconBackgroundColor;
    private ColorHolder iconForegroundColor;
    private ColorHolder cancelButtonColor;
    private ColorHolder optOutButtonColor;

    /**
     * Empty public constructor, which the framework needs to re-create the fragment after a
     * configuration change.
     */
    public BiometricAuthenticator() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so the key and crypto object exist before onCreateView starts the
        // sensor.
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LAYOUT_RES_ID, container, false);

        // Must come first: coloring, listeners and text all read the views that this call stores
        // in the bundle.
        setComponents(view);

        setDialogComponentColors();

        setListeners();
        setTextOfFields();
        startListeningToBiometricSensor();

        return view;
    }

    private void setComponents(View view) {
        biometricBundle.setOptOutButton(view.findViewById(OPT_OUT_BUTTON_RES_ID));
        biometricBundle.setIcon(view.findViewById(FAB_ICON_RES_ID));
        biometricBundle.setTitleTextView(view.findViewById(TITLE_TEXTVIEW_RES_ID));
        biometricBundle.setMessageTextView(view.findViewById(MESSAGE_TEXTVIEW_RES_ID));
        biometricBundle.setErrorTextView(view.findViewById(ERROR_TEXTVIEW_RES_ID));
        biometricBundle.setCancelButton(view.findViewById(CANCEL_BUTTON_RES_ID));
    }

    private void setListeners() {
        biometricBundle.getOptOutButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the sensor before the dialog closes, and records the opt-out in
                // preferences, which needs the context from setContext.
                biometricService.stopListening();
                optOut();
                getDialog().cancel();
            }
        });

        biometricBundle.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                biometricService.stopListening();
                getDialog().cancel();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the dialog full width with height fitted to its content; the window can be null,
        // so it is checked.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Only restarts when init produced a crypto object; onPause stopped the sensor, so
        // returning to the dialog needs a fresh start.
        if (cryptoObject != null) {
            startListeningToBiometricSensor();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops on every pause so the sensor is not held while the dialog is hidden.
        biometricService.stopListening();
    }

    /**
     * Order matters: data feeds the bundle's constructor, the service takes the bundle, and the
     * response is set on the bundle. Then the keystore and generator are obtained, the key is
     * created, and only after that can the cipher be initialised with it.
     */
    private void init() {
        initializeBiometricData();
        initializeBiometricBundle();
        initializeBiometricService();
        initializeBiometricResponse();
        initializeCredentialHandler();

        try {
            // If getInstance throws, keystore stays null; createKey skips loading and initCipher
            // returns false, so no crypto object is made.
            if (keystore == null) {
                keystore = KeyStore.getInstance("AndroidKeyStore"); //TODO: fix hard-coded value
            }
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore"); //TODO: fix hard-coded value

        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            e.printStackTrace();
        }
        // Passing false means, on Android N and later, enrolling a new fingerprint does not
        // invalidate this key.
        createKey(DEFAULT_KEY_NAME, false);
        createCryptoObject();
    }

    private void initializeBiometricData() {
        biometricData = new BiometricData();
        biometricData.setTitle("Fingerprint Scan");
        biometricData.setSubtitle("Subtitle");
        biometricData.setDescription("Place finger on sensor.");
        biometricData.setNegativeButtonText("Close");
    }

    private void initializeBiometricBundle() {
        biometricBundle = new BiometricBundle(getContext(), new BiometricManager(), biometricData);
    }

    private void initializeBiometricService() {
        biometricService = new BiometricService(biometricBundle);
    }

    private void initializeBiometricResponse() {
        biometricBundle.setBiometricResponse(this);
    }

    private void setTextOfFields() {
        biometricBundle.setTextOfFields();
    }

    private void startListeningToBiometricSensor() {
        biometricService.startListening(cryptoObject);
    }

    private void initializeCredentialHandler() {
        credentialHandler = new CredentialHandler();
    }

    /**
     * Generates an AES key under keyName inside the Android keystore on Android M and later; on
     * older versions only the keystore load runs. Failures are printed and leave no key, which
     * later makes initCipher fail.
     */
    private void createKey(String keyName, boolean invalidatedByEnrollment) {
        try {
            if (keystore != null) {
                // The Android keystore has to be loaded before use; it takes no stream or
                // password, hence null.
                keystore.load(null);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The key may only encrypt, uses CBC with PKCS7 padding, and requires user
                // authentication, so the cipher built from it is usable only once the user
                // authenticates with the crypto object.
                KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC).setUserAuthenticationRequired(true).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setInvalidatedByBiometricEnrollment(invalidatedByEnrollment);
                }

                if (keyGenerator != null) {
                    keyGenerator.init(builder.build());
                    keyGenerator.generateKey();
                }
            }
        } catch (IOException | CertificateException | InvalidAlgorithmParameterException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private void createCryptoObject() {
        Cipher cipher = null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Builds the transformation from the same constants createKey used, giving
                // AES/CBC/PKCS7Padding. If the mode or padding differed from the key's settings,
                // cipher.init would throw InvalidKeyException and initCipher would return false.
                cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            }

        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            if (debug) {
                Log.e(TAG, "createCryptoObject() – NoSuchPaddingException");
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            if (debug) {
                Log.e(TAG, "createCryptoObject() – NoSuchAlgorithmException");
            }
        }

        // A crypto object is created only on success; otherwise cryptoObject keeps its previous
        // value, null on first run.
        if (initCipher(cipher, DEFAULT_KEY_NAME)) {
            if (debug) {
                Log.e(TAG, "createCryptoObject() – cryptoObject = new Fingerpr...");
            }
            cryptoObject = new FingerprintManagerCompat.CryptoObject(cipher);
        }
    }

    /**
     * Returns true only when the keystore exists, loads, and the cipher is initialised for
     * encryption with the key stored under keyName. Each caught exception, and a null keystore,
     * yields false.
     */
    private boolean initCipher(Cipher cipher, String keyName) {
        try {
            if (keystore != null) {
                keystore.load(null);
                // Keystore keys have no password, so null is passed; the entry is cast to
                // SecretKey because createKey made a symmetric AES key.
                cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keystore.getKey(keyName, null));
                return true;
            }
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onAuthenticated() {
        if (debug) {
            Log.d(TAG, "onAuthenticated");
        }
        // Starts the asynchronous credential request first. Its callback uses the context field,
        // not the dialog, so it still completes after the dialog is cancelled two lines later.
        credentialHandler.retrieveCredentials();
        biometricService.stopListening();
        getDialog().cancel();
    }

    @Override
    public void onError() {
        if (debug) {
            Log.d(TAG, "onError");
        }
        showError("Error");
    }

    /**
     * Shows the error on the dialog: a null message is replaced by a generic one, the icon
     * switches to the error image, and the text is tinted red only while the fragment is attached.
     */
    private void showError(String error) {
        if (error == null) {
            error = "An error has occurred.";
        }
        if (biometricBundle != null) {
            biometricBundle.getIcon().setImageResource(ERROR_IMAGE_RES_ID);
            biometricBundle.getErrorTextView().setText(error);

            // This local uses the fragment's context, which is null when detached; it shadows the
            // field set by setContext.
            Context context = getContext();
            if (context != null) {
                biometricBundle.getErrorTextView().setTextColor(ContextCompat.getColor(context, R.color.errorColor));
            }
        }
    }

    public boolean hasStoredCredentials() {
        return false;//TODO: Implement
    }

    /**
     * A non-static inner class, so it reads and writes the outer credentialsClient and
     * credentialRequest and uses the outer debug flag and helpers.
     */
    public class CredentialHandler {

        public CredentialHandler() {

        }

        /**
         * Creates the client lazily on first use, then asks for saved credentials. A success is
         * delivered through onCredentialRetrieved; a resolvable failure opens the system
         * resolution UI.
         */
        public void retrieveCredentials() {
            if (credentialsClient == null) {
                setupCredentialsClient();
            }

            // Rebuilt on every call; it asks only for password-based credentials.
            credentialRequest = new CredentialRequest.Builder()
                    .setPasswordLoginSupported(true)
                    .build();

            credentialsClient.request(credentialRequest).addOnCompleteListener(
                    new OnCompleteListener<CredentialRequestResponse>() {
                        @Override
                        public void onComplete(Task<CredentialRequestResponse> task) {
                            try {
                                // On a failed task getResult throws, which is caught here, so
                                // control still reaches the exception checks below. On success
                                // getException returns null and the resolution branch is skipped.
                                onCredentialRetrieved(task.getResult().getCredential());
                            } catch (Exception e) {
                                if (debug) {
                                    Log.d(TAG, "retrieveCredentials – onComplete - Task.getException(): " + task.getException());
                                }
                            }

                            Exception exception = task.getException();
                            if (exception instanceof ResolvableApiException) {
                                ResolvableApiException resolvableException = (ResolvableApiException) exception;
                                try {
                                    // Launches the Play services UI, for example choosing among
                                    // several saved accounts. The outcome goes to the Activity's
                                    // onActivityResult with request code 1, so the context field
                                    // must be an Activity.
                                    resolvableException.startResolutionForResult(((Activity) getActivityContext()), 1);
                                } catch (IntentSender.SendIntentException sendIntentException) {
                                    sendIntentException.printStackTrace();

                                    if (debug) {
                                        Log.d(TAG, "retrieveCredentials – onComplete: Could not resolve exception");
                                    }
                                }
                            } else {
                                try {
                                    if (debug) {
                                        // On success the exception is null, so getCause throws
                                        // NullPointerException; the catch then logs the
                                        // no-exceptions message, but only when debug is on.
                                        Log.d(TAG, "retrieveCredentials – onComplete: exception: " + exception.getCause());
                                    }
                                } catch (Exception e) {
                                    if (debug) {
                                        Log.d(TAG, "retrieveCredentials – onComplete: no exceptions");
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * Uses the context from setContext. Any exception is swallowed, so credentialsClient stays
     * null when creation fails.
     */
    private void setupCredentialsClient() {
        try {
            credentialsClient = Credentials.getClient(context);
        } catch (Exception e) {
            if (debug) {
                Log.d(TAG, "setupCredentialsClient() – context might be null – exception: " + e.getMessage());
            }
        }
    }

    /**
     * Sends the same password-credential request as CredentialHandler.retrieveCredentials, but its
     * callback only logs the result or error when debug is on and delivers nothing.
     */
    private void retrieveCredentials() {
        if (credentialsClient == null) {
            setupCredentialsClient();
        }

        credentialRequest = new CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .build();

        credentialsClient.request(credentialRequest).addOnCompleteListener(
                new OnCompleteListener<CredentialRequestResponse>() {
                    @Override
                    public void onComplete(Task<CredentialRequestResponse> task) {
                        try {
                            if (debug) {
                                Log.d(TAG, "onComplete - Task: " + String.valueOf(task.getResult()));
                            }
                        } catch (Exception e) {
                            if (debug) {
                                Log.d(TAG, "onComplete – Task: " + task.getException());
                            }
                        }
                    }
                }
        );
    }

    /**
     * Passes the credential to the context from setContext. If that context is null or does not
     * implement BiometricDriver, the cast or call throws and the exception is caught, so the
     * credential is dropped quietly.
     */
    private void onCredentialRetrieved(Credential credential) {
        if (debug) {
            Log.d(TAG, "retrieveCredentials – credentials: " + credential.getId());
        }
        try {
            ((BiometricDriver) getActivityContext()).onCredentialRetrieved(credential);
        } catch (Exception e) {
            if (debug) {
                Log.d(TAG, "onCredentialRetrieved(...) - Context is null -exception: " + e.getMessage());
            }
        }
    }

    private boolean getFirstLoginStatus() {
        // Defaults to true when nothing has been stored yet, so a fresh install counts as a first
        // login.
        return getSharedPref().getBoolean(BioAuthConst.FIRST_RUN_WITH_BIOMETRICS_KEY, true);
    }

    private void setFirstLoginStatus(boolean firstLogin) {
        // apply() writes asynchronously, so the value is visible in memory right away but reaches
        // disk later.
        getSharedPrefEditor().putBoolean(BioAuthConst.FIRST_RUN_WITH_BIOMETRICS_KEY, firstLogin).apply();
    }

    private boolean getBiometricOptInPreference() {
        // Also defaults to true: a user who never chose is treated as opted in.
        return getSharedPref().getBoolean(BioAuthConst.OPTED_IN_FOR_BIOMETRICS_KEY, true);
    }

    private void setBiometricOptInPreference(boolean optedIn) {
        getSharedPrefEditor().putBoolean(BioAuthConst.OPTED_IN_FOR_BIOMETRICS_KEY, optedIn).apply();
    }

    /**
     * Resets the first-login flag to true and stores opted-in as false, so both reads reflect the
     * opt-out afterwards.
     */
    private void optOut() {
        setFirstLoginStatus(true);
        setBiometricOptInPreference(false);
    }

    private SharedPreferences.Editor getSharedPrefEditor() {
        return getSharedPref().edit();
    }

    private SharedPreferences getSharedPref() {
        // File name and mode come from BioAuthConst, so the library always reads and writes the
        // same preferences file.
        return getActivityContext().getSharedPreferences(BioAuthConst.SHARED_PREFERENCE_NAME, BioAuthConst.SHARED_PREFERENCE_MODE);
    }

    public void setAllDialogComponentsColor(ColorHolder allDialogComponentsColor) {
        this.allDialogComponentsColor = allDialogComponentsColor;
    }

    public void setIconBackgroundColor(ColorHolder iconBackgroundColor) {
        this.iconBackgroundColor = iconBackgroundColor;
    }

    public void setIconForegroundColor(ColorHolder iconForegroundColor) {
        this.iconForegroundColor = iconForegroundColor;
    }

    public void setCancelButtonColor(ColorHolder cancelButtonColor) {
        this.cancelButtonColor = cancelButtonColor;
    }

    public void setOptOutButtonColor(ColorHolder optOutButtonColor) {
        this.optOutButtonColor = optOutButtonColor;
    }

    /**
     * The all-components color is applied first so any specific color set alongside it overrides
     * it. Example: all set to red and cancel set to blue leaves the icon background and opt-out
     * text red and the cancel text blue.
     */
    private void setDialogComponentColors() {
        if (allDialogComponentsColor != null) {
            setColorOfAllDialogComponents(allDialogComponentsColor);
        }

        if (iconBackgroundColor != null) {
            setColorOfIconBackground(iconBackgroundColor);
        }

        if (iconForegroundColor != null) {
            setColorOfIconForeground(iconForegroundColor);
        }

        if (cancelButtonColor != null) {
            setColorOfCancelButton(cancelButtonColor);
        }

        if (optOutButtonColor != null) {
            setColorOfOptOutButton(optOutButtonColor);
        }
    }

    private void setColorOfAllDialogComponents(ColorHolder colorHolder) {
        if (biometricBundle != null) {
            biometricBundle.setColor(colorHolder.getRgb());
        }
    }

    private void setColorOfIconBackground(ColorHolder colorHolder) {
        if (biometricBundle != null) {
            biometricBundle.setIconBackgroundColor(colorHolder.getRgb());
        }
    }

    private void setColorOfIconForeground(ColorHolder colorHolder) {
        if (biometricBundle != null) {
            biometricBundle.setIconForegroundColor(colorHolder.getRgb());
        }
    }

    private void setColorOfCancelButton(ColorHolder colorHolder) {
        if (biometricBundle != null) {
            biometricBundle.setCancelButtonFontColor(colorHolder.getRgb());
        }
    }

    private void setColorOfOptOutButton(ColorHolder colorHolder) {
        if (biometricBundle != null) {
            biometricBundle.setOptOutButtonFontColor(colorHolder.getRgb());
        }
    }

    /**
     * Returns the context given to setContext, not the fragment's own activity; it is null until
     * setContext is called.
     */
    private Context getActivityContext() {
        return context;
    }

    /**
     * Must be called before the user authenticates or opts out, since credential retrieval,
     * preferences and result delivery all read this field.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
