/*
 * Opens a web address in WebActivity by passing it in an intent extra under WEB_ADDRESS_EXTRA_KEY.
 * An address is kept by a setWebAddress overload, and show starts the activity with it. Before
 * launching, show prefixes an address ending in .pdf with the embedded viewer URL so the page can
 * display the document. The one-argument show starts no activity; it only sets the biometric
 * dialog colour and returns true.
 */
package edu.elnotor.utdservices.browser

import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.URLUtil

import edu.elnotor.biometricauthentication.api.BiometricAuthApi
import edu.elnotor.utdservices.R

import java.net.URISyntaxException

class BetterBrowser {

    private var webAddress: String? = null

    @Throws(URISyntaxException::class)
    fun setWebAddress() {
        val intent = Intent.getIntent(null)
        if (intent.hasExtra("URL")) {
            webAddress = intent.extras!!.getString("URL")
        }
    }

    /**
     * An address that URLUtil rejects leaves the previously stored address unchanged.
     */
    fun setWebAddress(newAddress: String) {
        if (URLUtil.isValidUrl(newAddress)) {
            this.webAddress = newAddress
        }
    }

    /**
     * A null address returns false and launches nothing; otherwise the reshaped address is sent to
     * WebActivity.
     */
    fun show(context: Context, address: String?= webAddress): Boolean {
        if (address == null) {
            if (debug) Log.d(TAG, "No valid web address ready to load on show")
            return false
        }

        invokeBetterBrowserWebActivity(context, reshapeUrlAsNeeded(address))

        return true
    }

    fun show(context: Context): Boolean {
        invokeBiometricWebActivity(context)
        return true
    }

    /**
     * Only sets the biometric dialogs' colour from R.color.orange and opens no screen.
     */
    fun invokeBiometricWebActivity(context: Context) {
        // sets the dialogs' styles of the window
        BiometricAuthApi()
            .setDialogComponentsColor(context.resources.getColor(R.color.orange))
    }

    fun invokeBetterBrowserWebActivity(context: Context, address: String) {
        val intent = Intent(context, WebActivity::class.java)
        // WebActivity reads the address back under this same key.
        intent.putExtra(WEB_ADDRESS_EXTRA_KEY, address)
        context.startActivity(intent)
    }

    private fun reshapeUrlAsNeeded(url: String): String {
        return if (url.substring(url.length - 4, url.length).contains(PDF_EXTENSION)) {
            return EMBEDDED_PDF_BASE_URL + url
        } else url
    }

    companion object {
        private val ENABLE_JAVASCRIPT: Boolean = true
        /**
         * When true, turns on debug logging in show.
         */
        var debug = false

        const val WEB_ADDRESS_EXTRA_KEY  ="webaddressKey"

        private var EMBEDDED_PDF_BASE_URL = "https://docs.google.com/gview?embedded=true&url="

        private var PDF_EXTENSION = ".pdf"

        private val TAG = javaClass.simpleName
    }

}
