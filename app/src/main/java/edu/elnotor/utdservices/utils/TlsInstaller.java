package edu.elnotor.utdservices.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

/**
 * Brings the security provider up to date so that TLS 1.2 connections work on older devices.
 */
public class TlsInstaller {

    private static final String TAG = "TlsInstaller";

    /**
     * Without a provider update the platform's own provider stays in use.
     */
    public static void installTls12(Context context) {
        try {
            ProviderInstaller.installIfNeeded(context);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            Log.w(TAG, "Security provider not updated: " + e);
        }
    }
}
