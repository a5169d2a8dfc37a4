package edu.elnotor.biometricauthentication.preference;

/*
 * Used as a callback for the Biometric Opt-In Dialog
 */
public interface PreferenceCallback extends Runnable {

	@Override
	void run();

	/**
	 * Receives the dialog choice: true for yes, false for no.
	 */
	void run(boolean optedIn);
}
