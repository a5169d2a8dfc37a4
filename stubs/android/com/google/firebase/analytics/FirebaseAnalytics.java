// Stand-in for the push/analytics vendor's FirebaseAnalytics (no served artifact here): the app
// logs view events through it. Events are written to the device log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    public static final class Param {
        public static final String ITEM_NAME = "item_name";
    }

    public static final class Event {
        public static final String VIEW_ITEM = "view_item";
    }

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Bundle event = new Bundle(params == null ? new Bundle() : params);
        event.putString("name", name);
        Log.i("FirebaseAnalytics", name + " " + event);
    }
}
