/*
 * Reports whether fingerprint authentication can be used on this device: API level 23 or higher,
 * fingerprint hardware present, at least one fingerprint enrolled, and the USE_FINGERPRINT
 * permission granted. The hardware and enrollment checks each get a new FingerprintManagerCompat
 * from the given context; the SDK check needs no context.
 */
package edu.elnotor.biometricauthentication.biometric;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

public class BiometricManager {

	public static boolean debug;

	public boolean isSdkVersionSupport() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public boolean isHardwareSupported(Context context) {
		return getFingerprintManager(context).isHardwareDetected();
	}

	public boolean hasEnrolledBiometrics(Context context) {
		return getFingerprintManager(context).hasEnrolledFingerprints();
	}

	public boolean hasPermission(Context context) {
		return ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED;
	}

	public FingerprintManagerCompat getFingerprintManager(Context context) {
		return FingerprintManagerCompat.from(context);
	}
}
