/*
 * Builds RemoteMessage objects from a Bundle and passes them directly to
 * MyFirebaseMessagingService.onMessageReceived. It then inspects the shadow of the
 * NotificationManager. A message carrying only data keys must post no notification. A message that
 * also carries notification keys must post one whose title, text and tap intent are checked.
 */
package edu.elnotor.utdservices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import edu.elnotor.utdservices.firebase.MyFirebaseMessagingService;
import edu.elnotor.utdservices.view.activity.SpringboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push message shows a notification that opens the springboard. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends CoreTestBase {

    /**
     * The data keys "from" and "shuttle" are always set. The notification title, body and
     * "gcm.n.e" keys are added only when withNotification is true.
     */
    private static RemoteMessage message(boolean withNotification) {
        Bundle b = new Bundle();
        b.putString("from", "campus");
        b.putString("shuttle", "late");
        if (withNotification) {
            b.putString("gcm.n.e", "1");
            b.putString("gcm.n.title", "Shuttle delay");
            b.putString("gcm.n.body", "Route 883 runs 10 minutes late");
        }
        return new RemoteMessage(b);
    }

    @Test
    public void pushMessageShowsANotificationThatOpensTheSpringboard() {
        // create() runs the service's onCreate, so it is set up as it would be before the system
        // hands it messages.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(message(false));
        // The data-only message comes first and must leave the manager empty, which also makes the
        // later notification the one at index 0.
        assertEquals(0, shadowOf(nm).size());

        service.onMessageReceived(message(true));
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("Shuttle delay", shadowOf(n).getContentTitle().toString());
        assertEquals("Route 883 runs 10 minutes late", shadowOf(n).getContentText().toString());
        // The saved intent is the one a tap on the notification would send.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SpringboardActivity.class.getName(), open.getComponent().getClassName());
    }
}
