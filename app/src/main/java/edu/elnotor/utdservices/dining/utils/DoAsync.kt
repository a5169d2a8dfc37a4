package edu.elnotor.utdservices.dining.utils

import android.os.AsyncTask

/**
 * Runs its block once on a background thread when execute() is called.
 */
class DoAsync(val handler: () -> Unit) : AsyncTask<Void, Void, Void>() {

    override fun doInBackground(vararg params: Void?): Void? {
        handler()
        return null
    }
}
