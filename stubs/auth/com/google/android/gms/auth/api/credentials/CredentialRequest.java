/*
 * Stand-in for the Play services Smart Lock CredentialRequest: which kinds of saved credentials a
 * request asks for (here: password logins). Only the members the library calls.
 */
package com.google.android.gms.auth.api.credentials;

public class CredentialRequest {

    private final boolean passwordLoginSupported;

    CredentialRequest(boolean passwordLoginSupported) {
        this.passwordLoginSupported = passwordLoginSupported;
    }

    boolean isPasswordLoginSupported() {
        return passwordLoginSupported;
    }

    public static class Builder {
        private boolean passwordLoginSupported;

        public Builder setPasswordLoginSupported(boolean supported) {
            this.passwordLoginSupported = supported;
            return this;
        }

        public CredentialRequest build() {
            return new CredentialRequest(passwordLoginSupported);
        }
    }
}
