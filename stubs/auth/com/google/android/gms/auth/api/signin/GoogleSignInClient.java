/*
 * Stand-in for the Play services sign-in GoogleSignInClient. This host has no platform account and
 * no interactive sign-in, so no account is ever signed in: a silent sign-in fails with
 * SIGN_IN_REQUIRED, as the service answers when nobody signed in before.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    public Task<GoogleSignInAccount> silentSignIn() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }
}
