/*
 * Stand-in for the Play services Smart Lock CredentialRequestResponse: the result of a successful
 * CredentialsClient.request, holding the credential found.
 */
package com.google.android.gms.auth.api.credentials;

public class CredentialRequestResponse {

    private final Credential credential;

    CredentialRequestResponse(Credential credential) {
        this.credential = credential;
    }

    public Credential getCredential() {
        return credential;
    }
}
