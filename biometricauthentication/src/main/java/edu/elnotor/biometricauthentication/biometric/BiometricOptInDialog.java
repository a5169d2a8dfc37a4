/*
 * Dialog fragment that asks the user to opt in to biometric sign-in and reports the answer.
 * newInstance stores the PreferenceCallback. onCreateView inflates the layout, finds the yes and
 * no buttons and wires them, so a tap calls run(true) or run(false) on the callback and then
 * dismisses the dialog.
 */
package edu.elnotor.biometricauthentication.biometric;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import edu.elnotor.biometricauthentication.R;
import edu.elnotor.biometricauthentication.preference.PreferenceCallback;

public class BiometricOptInDialog extends DialogFragment {

	private final int LAYOUT_RES_ID = R.layout.biometrics_opt_in_dialog;
	private PreferenceCallback callback;

	private Button yesButton;
	private Button noButton;

	public static BiometricOptInDialog newInstance(PreferenceCallback runnable) {
		BiometricOptInDialog dialog = new BiometricOptInDialog();
		dialog.setCallback(runnable);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(LAYOUT_RES_ID, container, false);
		init(view);
		return view;
	}

	private void init(final View view) {
		setComponents(view);
		setListeners();
	}

	private void setComponents(final View view) {
		yesButton = view.findViewById(R.id.yes_button);
		noButton = view.findViewById(R.id.no_button);
	}

	/**
	 * Each button is wired only if the layout contains its id, so a layout that lacks one of the
	 * buttons still shows without a null dereference.
	 */
	private void setListeners() {
		if (yesButton != null) {
			yesButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callbackAndDismiss(true);
				}
			});
		}
		if (noButton != null) {
			noButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callbackAndDismiss(false);
				}
			});
		}
	}

	/**
	 * The callback runs before dismiss(); with a null callback the dialog just closes and the
	 * choice is not reported.
	 */
	private void callbackAndDismiss(boolean optedIn) {
		if (callback != null) {
			callback.run(optedIn);
		}
		dismiss();
	}

	public void setCallback(PreferenceCallback callback) {
		this.callback = callback;
	}
}
