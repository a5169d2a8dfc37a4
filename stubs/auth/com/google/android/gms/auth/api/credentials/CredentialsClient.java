/*
 * Stand-in for the Play services Smart Lock CredentialsClient. It keeps the credentials saved to it
 * in the app's private preferences (one password per id; saving an id again replaces its password)
 * and hands back, on request, the credential saved last. With nothing saved a request fails with
 * SIGN_IN_REQUIRED, as the service does when it has nothing to offer. Results come back as Tasks
 * (the served play-services-tasks), their listeners called on the main thread.
 */
package com.google.android.gms.auth.api.credentials;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CredentialsClient {

    private static final String STORE = "smartlock.credentials";
    private static final String LAST_SAVED = "\u0000last";

    private final SharedPreferences store;

    CredentialsClient(Context context) {
        store = context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public Task<Void> save(Credential credential) {
        store.edit().putString(credential.getId(), credential.getPassword())
                .putString(LAST_SAVED, credential.getId()).apply();
        return Tasks.forResult(null);
    }

    public Task<CredentialRequestResponse> request(CredentialRequest request) {
        String id = store.getString(LAST_SAVED, null);
        if (!request.isPasswordLoginSupported() || id == null || !store.contains(id)) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        Credential credential = new Credential.Builder(id).setPassword(store.getString(id, null)).build();
        return Tasks.forResult(new CredentialRequestResponse(credential));
    }
}
