package edu.elnotor.utdservices.browser

import android.util.Log
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

class CustomWebChromeClient: WebChromeClient() {

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        if (debug) Log.d("alert", "message: $message")
        // Claimed with no dialog, so it is confirmed here and the page's script goes on.
        result?.confirm()
        return true
    }

    companion object {
        var debug = false
    }
}
