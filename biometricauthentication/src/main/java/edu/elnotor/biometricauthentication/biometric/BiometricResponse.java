package edu.elnotor.biometricauthentication.biometric;

/**
 * Receives the outcome of a BiometricService scan, each after the bundle's configured delay.
 */
public interface BiometricResponse {

	// Triggered: `BiometricService: onAuthenticationSucceeded(...)`
	void onAuthenticated();

	// Triggered: `BiometricService: onAuthenticationError(int errMsgId, CharSequence errString)`
	void onError();
}
