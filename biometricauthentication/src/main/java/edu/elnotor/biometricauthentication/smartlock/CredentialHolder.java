/*
 * Wraps the Play services Credentials API to save login credentials, fetch them, and apply a
 * fetched credential. storeCredentials saves a username and password credential.
 * retrieveCredentials requests a saved password credential and, on success, passes it to
 * onCredentialRetrieved. That method either fills and submits a WebView login form through
 * JsCommands or, for a Google account credential, starts a silent Google sign-in. When a request
 * fails with a resolvable error, the user-facing resolution is started on the context, which must
 * then be an Activity. The last credential values are kept in the username and password fields.
 */
package edu.elnotor.biometricauthentication.smartlock;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.CredentialsOptions;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import edu.elnotor.biometricauthentication.webview.JsCommands;

public class CredentialHolder {

	public static boolean debug;

	/**
	 * Cast to Activity whenever a request needs user action, so it must be an Activity for those
	 * flows.
	 */
	private Context context;
	private CredentialsClient credentialsClient;
	private Credential credential;
	private String username;
	private String password;
	private CredentialRequest credentialRequest;

	public CredentialHolder(Context context) {
		this.context = context;
		setupCredentialsClient(context);
	}

	/**
	 * forceEnableSaveDialog forces the save confirmation dialog to be shown when a credential is
	 * saved.
	 */
	private void setupCredentialsClient(Context context) {
		CredentialsOptions options = new CredentialsOptions.Builder()
				.forceEnableSaveDialog()
				.build();
		credentialsClient = Credentials.getClient(context, options);
	}

	/**
	 * Saves whatever was last set in the username and password fields, for example by
	 * onCredentialRetrieved.
	 */
	public void storeCredentials() {
		if (debug)
			Log.d("CredentialHolder", "storeCredentials(): " + getUsername());
		storeCredentials(getUsername(), getPassword());
	}

	public void storeCredentials(String username, String password) {
		if (credentialsClient == null) {
			setupCredentialsClient(context);
		}
		// A null or empty value skips saving without any request; for example, ("user", "")
		// returns here.
		if (username == null || password == null || username.length() <= 0 || password.length() <= 0) {
			return;
		}
		credential = new Credential.Builder(username)
				.setPassword(password)
				.build();
		credentialsClient.save(credential).addOnCompleteListener(
				new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						try {
							if (debug)
								Log.d("onComplete","Task.getResult(): " + task.getResult());
						}
						catch (Exception e) {
							if (debug)
								Log.d("onComplete","Task.getException(): " + task.getException());
						}
						// The exception is read whether or not getResult threw, so the branch
						// below runs for both success and failure.
						Exception e = task.getException();
						if (e instanceof ResolvableApiException) {
							ResolvableApiException rae = (ResolvableApiException) e;
							try {
								// The hosting Activity receives the outcome of the save
								// confirmation in onActivityResult with request code 1; a context
								// that is not an Activity throws ClassCastException here.
								rae.startResolutionForResult((Activity) context, 1);
							}
							catch (IntentSender.SendIntentException e2) {
								// Could not resolve the request
								e2.printStackTrace();
							}
						}
						else {
							// Request has no resolution
							try {
								// On success e is null, so e.getCause() throws and the catch logs
								// instead.
								if (debug)
									Log.d("onComplete","storeCredentials(...): exception: " + e.getCause());
							}
							catch (Exception e2) {
								if (debug)
									Log.d("onComplete","storeCredentials(...): exception is null");
							}
						}
					}
				}
		);
	}

	public void retrieveCredentials(final WebView webView, final String userFieldId, final String passFieldId, final String submitBtnId) {
		if (credentialsClient == null) {
			setupCredentialsClient(context);
		}
		credentialRequest = new CredentialRequest.Builder()
				.setPasswordLoginSupported(true)
				.build();
		credentialsClient.request(credentialRequest).addOnCompleteListener(
				new OnCompleteListener<CredentialRequestResponse>() {
					@Override
					public void onComplete(@NonNull Task<CredentialRequestResponse> task) {
						try {
							if (debug)
								Log.d("retrieveCredentials","credentials: " + username);
							// getResult throws when the request failed, so onCredentialRetrieved
							// runs only on success, and a failure falls through to the exception
							// handling below.
							onCredentialRetrieved(webView, userFieldId, passFieldId, submitBtnId, task.getResult().getCredential());
						}
						catch (Exception e) {
							if (debug)
								Log.d("retrieveCredentials","onComplete - exception: " + task.getException());
						}
						Exception e = task.getException();
						if (e instanceof ResolvableApiException) {
							// Resolvable exceptions may occur when multiple credentials are available, a
							// sign-in is required, or additional confirmation is required from the user.
							ResolvableApiException rae = (ResolvableApiException) e;
							try {
								// The credential the user picks comes back to the Activity's
								// onActivityResult under request code 1, not through this
								// listener.
								rae.startResolutionForResult((Activity) context, 1);
							}
							catch (IntentSender.SendIntentException f) {
								// Could not resolve the request
								f.printStackTrace();
								if (debug)
									Log.d("retrieveCredentials","onComplete: Could not resolve exception");
							}
						}
						else {
							try {
								if (debug)
									Log.d("retrieveCredentials","onComplete: exception: " + e.getCause());
							}
							catch (Exception f) {
								if (debug)
									Log.d("retrieveCredentials","onComplete: no exceptions");
							}
						}
					}
				}
		);
	}

	/**
	 * Here usernameFieldId and passwordFieldId are the form field ids forwarded from
	 * retrieveCredentials, not credential values. A null credential does nothing.
	 */
	public void onCredentialRetrieved(WebView webView, String usernameFieldId, String passwordFieldId, String submitBtnId, Credential credential) {
		if (credential == null) {
			return;
		}
		// The fields are updated before the account type check, so a later storeCredentials() call
		// reuses this credential's values.
		setUsernameAndPassword(credential.getId(), credential.getPassword());
		String credentialsAccountType = credential.getAccountType();
		// A null account type marks a plain username and password credential, which is typed into
		// the page form.
		if (credentialsAccountType == null) {
			if (hasCredentials()) {
				// hasCredentials checks the values just stored, so a credential with a null or
				// empty password injects nothing.
				JsCommands.injectCredentialsIntoWebViewDirectly(webView, usernameFieldId, passwordFieldId, credential.getId(), credential.getPassword());
				// With a submit button id the script clicks that button; without one it submits
				// the form directly.
				if (submitBtnId != null) {
					JsCommands.evaluateOnClickSubmitJsScript(webView, submitBtnId);
				}
				else {
					JsCommands.evaluateFormSubmission(webView);
				}
			}
		}
		else {
			// A Google account credential instead starts a silent sign-in that requests the email
			// scope; the returned task is not observed here.
			if (credentialsAccountType.equals(IdentityProviders.GOOGLE)) {
				GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
						.requestEmail()
						.build();
				GoogleSignInClient gsc = GoogleSignIn.getClient(context, gso);
				Task<GoogleSignInAccount> task = gsc.silentSignIn();
			}
		}
	}

	public void setUsernameAndPassword(String username, String password) {
		setUsername(username);
		setPassword(password);
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean hasCredentials() {
		return getUsername() != null && getPassword() != null && getUsername().length() > 0 && getPassword().length() > 0;
	}

}
