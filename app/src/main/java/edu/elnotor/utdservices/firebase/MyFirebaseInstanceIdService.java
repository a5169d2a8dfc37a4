package edu.elnotor.utdservices.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import edu.elnotor.utdservices.logging.Local;

/**
 * Handles instance-ID token refreshes. debug is set by DebugManager.setDebugging.
 */
public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    public static boolean debug;

    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Called when the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Local.log checks its own debug flag too, so the token is printed only when both flags
        // are on.
        if (debug) {
            Local.log(TAG, "Refreshed token: " + refreshedToken);
        }

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Currently does nothing with the token.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }
}
