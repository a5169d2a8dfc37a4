/*
 * Fingerprint authentication callback that drives a prompt described by a BiometricBundle: it
 * starts and cancels a fingerprint scan and shows help and failure messages in the bundle's error
 * TextView. Success and hard errors are not reported at once; each is posted on the bundle's icon
 * view with the bundle's success or error timeout before it reaches the BiometricResponse.
 * startListening creates a new CancellationSignal and clears selfCancelled. stopListening cancels
 * that signal, sets selfCancelled and drops the signal, so the error produced by that cancel is
 * neither shown nor reported.
 */
package edu.elnotor.biometricauthentication.biometric;

import android.util.Log;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

public class BiometricService extends FingerprintManagerCompat.AuthenticationCallback {

	public static boolean debug;

	private BiometricBundle bundle;

	private CancellationSignal cancellationSignal;

	/**
	 * Set by stopListening and cleared by startListening; while it is set, onAuthenticationError
	 * does nothing.
	 */
	private boolean selfCancelled;

	private Runnable resetErrorText;

	// Constructor to create a  BiometricService helper object.
	public BiometricService(BiometricBundle bundle) {
		this.bundle = bundle;
		init();
	}

	@Override
	public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
		displayError(helpString);
	}

	@Override
	public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
		// Remove any pending tasks
		bundle.getErrorTextView().removeCallbacks(resetErrorText);
		// postDelayed takes milliseconds, so a success timeout of 500 calls onAuthenticated half a
		// second after the match.
		bundle.getIcon().postDelayed(new Runnable() {
			@Override
			public void run() {
				bundle.getBiometricResponse().onAuthenticated();
			}
		}, bundle.getSuccessTimeout());
	}

	@Override
	public void onAuthenticationFailed() {
		displayError(bundle.getFingerprintNotRecognizedError());
	}

	@Override
	public void onAuthenticationError(int errMsgId, CharSequence errString) {
		if (!selfCancelled) {
			displayError(errString);
			bundle.getIcon().postDelayed(new Runnable() {
				@Override
				public void run() {
					bundle.getBiometricResponse().onError();
				}
			}, bundle.getErrorTimeout());
		}
	}


	private void init() {
		setRunnable();
		if (bundle != null) {
			// If the bundle has no usable error TextView this throws; the exception is swallowed
			// and logged only when debug is set.
			try {
				bundle.getErrorTextView().post(resetErrorText);
			}
			catch (Exception e) {
				if (debug) {
					Log.d("BiometricService", "Exception: " + e.getMessage());
				}
			}
		}
	}

	private void setRunnable() {
		resetErrorText = new Runnable() {
			@Override
			public void run() {
				resetErrorText();
			}
		};
	}

	private void resetErrorText() {
	}

	public void startListening(FingerprintManagerCompat.CryptoObject cryptoObject) {
		if (isBiometricAuthAvailable()) {
			setCancellationSignal();
			resetSelfCancelled();
			authenticate(cryptoObject);
		}
	}

	/**
	 * Has no effect unless a scan was started, so calling it twice or before startListening does
	 * nothing.
	 */
	public void stopListening() {
		if (cancellationSignal != null) {
			cancelSignal();
			setSelfCancelled();
			dropCancellationSignalReference();
		}
	}

	private void authenticate(FingerprintManagerCompat.CryptoObject cryptoObject) {
		bundle.getFingerprintManager().authenticate(cryptoObject, 0, cancellationSignal, this, null);
	}

	private void cancelSignal() {
		cancellationSignal.cancel();
	}

	private void displayError(CharSequence error) {
		bundle.getErrorTextView().setText(error);
	}

	private void setErrorComponentProperties(int errorColor, String text, int iconSrc) {
		bundle.getErrorTextView().setTextColor(errorColor);
		bundle.getErrorTextView().setText(text);
		bundle.getIcon().setImageResource(iconSrc);
	}

	private void resetSelfCancelled() {
		selfCancelled = false;
	}

	private void setSelfCancelled() {
		selfCancelled = true;
	}

	private void setCancellationSignal() {
		cancellationSignal = new CancellationSignal();
	}

	private void dropCancellationSignalReference() {
		cancellationSignal = null;
	}

	private boolean isBiometricAuthAvailable() {
		return bundle.isBiometricAuthAvailable();
	}
}
