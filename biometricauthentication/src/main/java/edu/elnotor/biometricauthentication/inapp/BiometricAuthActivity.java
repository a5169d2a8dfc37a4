/*
 * Activity with a username and password form whose button opens a BiometricAuthenticator dialog.
 * onCreate creates the authenticator and gives it this activity as its context, then sets the
 * layout and binds the views. As a BiometricDriver it receives a Credential in
 * onCredentialRetrieved and copies the credential's id and password into the two fields.
 */
package edu.elnotor.biometricauthentication.inapp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.credentials.Credential;

import edu.elnotor.biometricauthentication.R;
import edu.elnotor.biometricauthentication.api.BiometricDriver;
import edu.elnotor.biometricauthentication.biometric.BiometricAuthenticator;
import edu.elnotor.biometricauthentication.smartlock.CredentialHolder;

public class BiometricAuthActivity extends AppCompatActivity
        implements BiometricDriver {

    public static boolean debug;

    private EditText usernameEditText;
    private EditText passwordEditText;

    private Button authenticationButton;

    private BiometricAuthenticator biometricAuth;

    private CredentialHolder credentialHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The authenticator is created first, so it already exists when the button listener that
        // shows it is attached.
        setupBiometricAuthentication();
        init(savedInstanceState);
    }

    @Override
    public void onCredentialRetrieved(Credential credential) {
        // Depends on init having bound both EditTexts. The credential id becomes the username
        // text.
        updateUserAndPassEditTexts(credential.getId(), credential.getPassword());
    }

    private void init(Bundle bundle) {
        setContentView(R.layout.activity_main);
        initInAppComponents(bundle);
    }

    private void initInAppComponents(Bundle bundle) {
        setupEditTexts();
        setupAuthenticationButton(bundle);
    }

    private void initCredentialHolder() {
        credentialHolder = new CredentialHolder(this);
    }

    /**
     * Only builds a CredentialHolder bound to this activity; it sends no request.
     */
    private void initAndInvokeCredentialHandler() {
        initCredentialHolder();
    }

    private void setupBiometricAuthentication() {
        biometricAuth = new BiometricAuthenticator();
        biometricAuth.setContext(this);
    }

    private void setupEditTexts() {
        usernameEditText = findViewById(R.id.username_edittext);
        passwordEditText = findViewById(R.id.password_edittext);
    }

    private void setupAuthenticationButton(Bundle bundle) {
        authenticationButton = findViewById(R.id.authbutton);
        setAuthButtonOnClickListener(bundle);
    }

    private void setAuthButtonOnClickListener(final Bundle bundle) {
        authenticationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBiometricAuthDialog();
            }
        });
    }

    /**
     * The tag "BiometricAuthenticator" identifies the dialog fragment inside the support fragment
     * manager.
     */
    private void showBiometricAuthDialog() {
        biometricAuth.show(getSupportFragmentManager(), "BiometricAuthenticator");
    }

    public void updateUserAndPassEditTexts(String username, String password) {
        usernameEditText.setText(username);
        passwordEditText.setText(password);
    }
}
