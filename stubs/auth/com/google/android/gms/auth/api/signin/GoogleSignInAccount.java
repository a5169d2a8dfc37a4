/*
 * Stand-in for the Play services sign-in GoogleSignInAccount: the signed-in account a sign-in task
 * yields. The library only names the type.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
