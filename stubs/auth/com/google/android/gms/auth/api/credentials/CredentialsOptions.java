/*
 * Stand-in for the Play services Smart Lock CredentialsOptions. forceEnableSaveDialog is accepted:
 * this host has no save prompt of its own (the library asks its user in its opt-in dialog first).
 */
package com.google.android.gms.auth.api.credentials;

public class CredentialsOptions {

    public static class Builder {
        public Builder forceEnableSaveDialog() {
            return this;
        }

        public CredentialsOptions build() {
            return new CredentialsOptions();
        }
    }
}
