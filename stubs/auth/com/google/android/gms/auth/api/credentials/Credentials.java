/*
 * Stand-in for the Play services Smart Lock entry point Credentials: hands out a CredentialsClient
 * bound to the app's own credential store.
 */
package com.google.android.gms.auth.api.credentials;

import android.content.Context;

public class Credentials {

    public static CredentialsClient getClient(Context context) {
        return new CredentialsClient(context);
    }

    public static CredentialsClient getClient(Context context, CredentialsOptions options) {
        return new CredentialsClient(context);
    }
}
