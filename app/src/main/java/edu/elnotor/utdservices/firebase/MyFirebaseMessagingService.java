/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * SpringboardActivity. onMessageReceived logs the sender and payloads while debugging is on,
 * ignores messages with no notification payload, then posts the notification's title and body with
 * a one-shot tap intent under a fixed ID. The static debug flag is set from DebugManager, and each
 * log line also passes through Local.log, which checks Local.debug as well.
 */
package edu.elnotor.utdservices.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.logging.Local;
import edu.elnotor.utdservices.view.activity.SpringboardActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static boolean debug;

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Output appears only when both this class's debug flag and Local.debug are true, because
        // Local.log checks its own flag again.
        if (debug) {
            Local.log(TAG, "From: " + remoteMessage.getFrom());
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0 && debug) {
            Local.log(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null && debug) {
            Local.log(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Data-only messages carry nothing to show
        if (remoteMessage.getNotification() == null) {
            return;
        }

        Intent intent = new Intent(this, SpringboardActivity.class);
        // CLEAR_TOP removes any activities stacked above an existing SpringboardActivity in the
        // task, so a tap brings the user back to it instead of adding another screen on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the intent be sent only once; FLAG_IMMUTABLE stops the receiving side
        // from altering it and is required for apps targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.busstoptransit)
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // With the fixed ID 0, each new message replaces the notification already shown instead of
        // adding another; sendNotification posts under the same ID, so the two replace each other
        // too.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, SpringboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // Unlike the path in onMessageReceived, this builder plays the device's default
        // notification sound and always uses a fixed title, with the given body as the text.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle("Sending notification")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
