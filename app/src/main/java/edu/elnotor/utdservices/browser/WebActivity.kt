/*
 * Screen that BetterBrowser launches to show one page. onCreate runs a fixed sequence: view model,
 * theme, layout, toolbar, buttons and then the WebView. The address comes only from the intent
 * extra under BetterBrowser.WEB_ADDRESS_EXTRA_KEY, and without it the activity finishes. No field
 * holds the WebView; every use finds wv_baseWebView again by id. The toolbar buttons and the
 * system back key both move through that view's history.
 */
package edu.elnotor.utdservices.browser

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders

import edu.elnotor.utdservices.R
import edu.elnotor.utdservices.viewmodel.AppViewModel

import java.lang.ref.WeakReference

class WebActivity : AppCompatActivity() {
    private val TAG = javaClass.simpleName
    private lateinit var viewModel: AppViewModel
    var toolbar: Toolbar? = null
    var back: ImageView? = null
    var previous: ImageView? = null
    var forward: ImageView? = null
    var refresh: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must exist before setupTheme reads it. The theme is set before
        // setContentView so the inflated views use it.
        setupViewModel()
        setupTheme()
        setContentView(R.layout.activity_betterbrowser)
        setupToolbar()
        setupComponents()
        setListeners()
        // Runs last because it needs the WebView from the inflated layout.
        configureWebView()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(AppViewModel::class.java)
    }

    private fun setupTheme() {
        if (viewModel.darkModeEnabled(applicationContext)) {
            setTheme(viewModel.getDarkModeStyle(applicationContext))
        } else {
            setTheme(viewModel.getLightModeStyle(applicationContext))
        }
    }

    private fun setupToolbar() {
        // Builds a new Toolbar in code instead of taking one from the layout, and makes it the
        // support action bar.
        toolbar = Toolbar(this, null, R.id.toolbar)
        setSupportActionBar(toolbar)
    }

    private fun setupComponents() {
        // Each cast fails if the layout view with that id is not an ImageView.
        back = findViewById<View>(R.id.back) as ImageView
        previous = findViewById<View>(R.id.previous) as ImageView
        forward = findViewById<View>(R.id.forward) as ImageView
        refresh = findViewById<View>(R.id.refresh) as ImageView
    }

    private fun setListeners() {
        // Back closes the screen, while previous, forward and refresh act on the WebView's own
        // history and page.
        back?.setOnClickListener { finish() }
        previous?.setOnClickListener { findViewById<WebView>(R.id.wv_baseWebView).goBack() }
        forward?.setOnClickListener { findViewById<WebView>(R.id.wv_baseWebView).goForward() }
        refresh?.setOnClickListener { findViewById<WebView>(R.id.wv_baseWebView).reload() }
    }

    private fun configureWebView() {
        // finish only schedules closing, so the settings below still run when the extra is
        // missing.
        if (intent.hasExtra(BetterBrowser.WEB_ADDRESS_EXTRA_KEY)) {
            val webAddress = intent.getStringExtra(BetterBrowser.WEB_ADDRESS_EXTRA_KEY)
            findViewById<WebView>(R.id.wv_baseWebView).loadUrl(webAddress)
        } else {
            if (debug) Log.e(TAG, "Can not load web address from intent.")
            finish()
        }

        // Mixed content and third-party cookie settings exist only from API 21 (Lollipop), so
        // older devices skip both.
        configureMixedContentCompatibility()
        setCookieSettings(findViewById(R.id.wv_baseWebView))

        findViewById<WebView>(R.id.wv_baseWebView).settings.javaScriptEnabled = true
        // The client keeps links inside this WebView, and the chrome client confirms JavaScript
        // alerts without showing them.
        findViewById<WebView>(R.id.wv_baseWebView).webViewClient = CustomWebViewClient(WeakReference(this))
        findViewById<WebView>(R.id.wv_baseWebView).webChromeClient = CustomWebChromeClient()
    }

    private fun configureMixedContentCompatibility() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some insecure subresources, such as
            // images.
            findViewById<WebView>(R.id.wv_baseWebView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    private fun setCookieSettings(webView: WebView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        }
    }

    override fun onBackPressed() {
        // Back first walks the page history and closes the screen only when there is no earlier
        // page.
        if (findViewById<WebView>(R.id.wv_baseWebView).canGoBack()) {
            findViewById<WebView>(R.id.wv_baseWebView).goBack()
        } else {
            finish()
        }
    }

    companion object {
        /**
         * When true, logs an error before closing when no address was passed.
         */
        var debug = false
    }
}
