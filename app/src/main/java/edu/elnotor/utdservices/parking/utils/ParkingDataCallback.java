/*
 * Wraps a Runnable in an AsyncTask so that it runs on a background thread once the task is
 * executed.
 */
package edu.elnotor.utdservices.parking.utils;

import android.os.AsyncTask;

/**
 * Basic AsyncTask to background service operations
 */

public class ParkingDataCallback extends AsyncTask<Void, Void, Void> {
    Runnable runnable;

    public ParkingDataCallback(Runnable runnable) {
        this.runnable = runnable;
    }
    @Override
    protected Void doInBackground(Void... voids) {
        // Nothing is handed back to the UI thread; the result is always null.
        runnable.run();
        return null;
    }
}
