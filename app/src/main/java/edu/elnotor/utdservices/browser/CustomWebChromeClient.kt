package edu.elnotor.utdservices.browser

import android.util.Log
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

class CustomWebChromeClient: WebChromeClient() {

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        if (debug) Log.d("alert", "message: $message")
        return true
    }

    companion object {
        var debug = false
    }
}
