/*
 * Stand-in for the Play services IdentityProviders constants: the account type of a credential
 * that belongs to the platform's own sign-in provider.
 */
package com.google.android.gms.auth.api.credentials;

public class IdentityProviders {
    public static final String GOOGLE = "https://accounts.google.com";
}
