package edu.elnotor.biometricauthentication.example;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The page's side of the WebView on the host, where no JavaScript runs: it fetches the page the
 * library loads and keeps every script the library hands to evaluateJavascript; the test answers
 * the last one's callback with what the page would return.
 */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {

    public final List<String> scripts = new ArrayList<>();
    public String html;

    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            html = null;
        }
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        scripts.add(script);
    }

    public String allScripts() {
        return String.join("\n", scripts);
    }
}
