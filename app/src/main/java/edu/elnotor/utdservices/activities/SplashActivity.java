package edu.elnotor.utdservices.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.dining.DiningActivity;
import edu.elnotor.utdservices.logging.DebugManager;
import edu.elnotor.utdservices.maps.MapsActivity;
import edu.elnotor.utdservices.parking.activities.ParkingActivity;
import edu.elnotor.utdservices.transit.TransitActivity;
import edu.elnotor.utdservices.utils.Constants;
import edu.elnotor.utdservices.view.activity.SpringboardActivity;

/**
 * Shows the splash screen, then after SPLASH_TIME_OUT milliseconds opens the service named by the
 * "id" query parameter of the launching URI. It falls back to the Springboard.
 */
public class SplashActivity extends Activity {
    private static int SPLASH_TIME_OUT = Constants.SPLASH_TIME_OUT;
    private String intentId = null;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*
         * If the intent data carries a service id, that service's activity is opened.
         * Supported services: transit, dining, parking, map.
         * <p/>
         * Default landing activity will be the Springboard view.
         */
        super.onCreate(savedInstanceState);

        // create splash screen view.
        setContentView(R.layout.activity_splash_v2);

        // The Intent ID is needed to redirect properly.
        parseIntentData();
        // The delayed task reads intentId, so the intent is parsed first.
        invokeSplash();

    }

    /*
     * After splash screen timed out;
     * start appropriate activities/services based on package intent data
     */
    private void invokeSplash(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fire that second activity
                Intent mainIntent = null;
                if(intentId != null) {
                    // Matching is case-sensitive. Any other value, or no id, leads to the
                    // Springboard.
                    switch (intentId) {
                        case "transit":
                            mainIntent = new Intent(SplashActivity.this, TransitActivity.class);
                            break;
                        case "dining":
                            mainIntent = new Intent(SplashActivity.this, DiningActivity.class);
                            break;
                        case "parking":
                            mainIntent = new Intent(SplashActivity.this, ParkingActivity.class);
                            break;
                        case "map":
                            mainIntent = new Intent(SplashActivity.this, MapsActivity.class);
                            break;
                        default:
                            break;
                    }
                }

                if (mainIntent==null) {
                    //PACKAGE CASE NO MATCH GO TO SPRINGBOARD
                    mainIntent = new Intent(SplashActivity.this, SpringboardActivity.class);

                }

                SplashActivity.this.startActivity(mainIntent);
                // Finishing keeps Back from returning to the splash screen.
                SplashActivity.this.finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // Left by Back during the splash: the next screen is not opened.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setDebugging(boolean isDebugging) {
        // Turns debugging and verbose logging on or off.
        DebugManager.setDebugging(isDebugging);
        DebugManager.setVerboseLogging(isDebugging);
    }

    /**
     * If we were sent to this activity with intent data,
     * read the service id from it.
     */
    private void parseIntentData() {
        // Get the data from the intent
        Intent intent = getIntent();

        Uri intentData = intent.getData();

        if (intentData == null) {
            Log.w("Intent", "data is null");
        } else {
            Log.w("Intent", "data is null");
        }

        // Looking for ID in data.
        try {
            // getQueryParameter throws on opaque URIs such as mailto:. The catch then leaves
            // intentId null, which means the Springboard.
            if (intentData != null && intentData.getQueryParameter("id") != null) {
                intentId = intentData.getQueryParameter("id");
            }
        } catch(Exception e){

        }
    }
}
