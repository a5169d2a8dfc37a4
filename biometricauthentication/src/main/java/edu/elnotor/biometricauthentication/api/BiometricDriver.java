package edu.elnotor.biometricauthentication.api;

import com.google.android.gms.auth.api.credentials.Credential;

/**
 * Callback for the caller that receives a Play services Credential once one has been retrieved.
 */
public interface BiometricDriver {
    /**
     * Called with the credential that was retrieved.
     * @param credentials - the retrieved credential
     */
    void onCredentialRetrieved(Credential credentials);
}
