/*
 * Keeps every link navigation inside the hosting WebView and asks the user in a dialog whether to
 * go on after a certificate error. The context is held weakly. Once it is cleared or the activity
 * is finishing, links are dropped and SSL errors get no dialog. The context is cast to
 * AppCompatActivity, so it must be one.
 */
package edu.elnotor.utdservices.browser

import android.content.Context
import android.content.DialogInterface
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import java.lang.ref.WeakReference

class CustomWebViewClient(val context: WeakReference<Context>) : WebViewClient() {

    /**
     * Returning true stops the system from passing the URL to another app. The page is loaded here
     * instead, and nothing is loaded while the activity is finishing.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (!activityIsFinishing()) view.loadUrl(url)
        return true
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // A dialog needs a live, non-finishing activity window, so in that case the error is left
        // without a dialog.
        if (context.get() == null || activityIsFinishing()) return
        handleSslError(handler, error)
    }

    private fun handleSslError(handler: SslErrorHandler, error: SslError) {
        // Checks again because the weak reference can be cleared between the two calls.
        val context = context.get() ?: return
        if (activityIsFinishing()) {
            return
        }

        AlertDialog.Builder(context).run {
            setMessage(getErrorMessage(error))
            // The page load waits on the handler until the user picks a button: Continue proceeds
            // and Cancel aborts.
            setPositiveButton(CONTINUE) { _: DialogInterface, _: Int -> handler.proceed() }
            setNegativeButton(CANCEL) { _: DialogInterface, _: Int -> handler.cancel() }
            create().also { dialog -> dialog?.show() }
        }
    }

    private fun getErrorMessage(error: SslError): String {
        // Only the primary error is shown. For example, SSL_EXPIRED gives "SSL certificate has
        // expired.", and any code not listed, such as SSL_DATE_INVALID, gets the general message.
        return when (error.primaryError) {
            SslError.SSL_NOTYETVALID -> SSL_CERT_NOT_YET_VALID
            SslError.SSL_EXPIRED -> SSL_CERT_EXPIRED
            SslError.SSL_IDMISMATCH -> SSL_CERT_HOSTNAME_MISMATCH
            SslError.SSL_UNTRUSTED -> SSL_CERT_AUTH_UNTRUSTED
            else -> SSL_ERROR
        }
    }

    /**
     * A cleared reference counts as finishing, so every caller stops early.
     */
    private fun activityIsFinishing(): Boolean = if (context.get() != null) activityIsFinishing(context.get()!!) else true

    /**
     * Throws ClassCastException if the context is not an AppCompatActivity.
     */
    private fun activityIsFinishing(context: Context): Boolean = (context as AppCompatActivity).isFinishing


    companion object {
        private val TAG = javaClass.simpleName
        /**
         * Dialog texts and button labels are plain strings here, not string resources.
         */
        private var SSL_ERROR = "SSL certificate could not be verified. Please proceed with caution"
        private var SSL_CERT_AUTH_UNTRUSTED = "SSL certificate authority is not trusted."
        private var SSL_CERT_EXPIRED = "SSL certificate has expired."
        private var SSL_CERT_HOSTNAME_MISMATCH = "SSL certificate hostname mismatch."
        private var SSL_CERT_NOT_YET_VALID = "SSL certificate not yet valid."
        private var CONTINUE = "Continue"
        private var CANCEL = "Cancel"
    }
}
