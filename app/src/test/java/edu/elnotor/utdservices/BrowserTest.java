package edu.elnotor.utdservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.http.SslError;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import edu.elnotor.utdservices.activities.WebViewActivity;
import edu.elnotor.utdservices.browser.BetterBrowser;
import edu.elnotor.utdservices.browser.WebActivity;
import edu.elnotor.utdservices.maps.MapsActivity;
import edu.elnotor.utdservices.view.activity.SpringboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The in-app browser and the web view dialog. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest extends CoreTestBase {

    @Test
    public void inAppBrowserLoadsTheTilePageAndNavigates() throws Exception {
        SpringboardActivity board = loadedSpringboard().get();
        WebActivity browser = follow(tapTile(board, "News"), WebActivity.class);
        WebView web = browser.findViewById(R.id.wv_baseWebView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://127.0.0.1:8089/news.html", shadow.getLastLoadedUrl());

        // the user followed a link on the page
        shadow.pushEntryToHistory("http://127.0.0.1:8089/news.html");
        shadow.pushEntryToHistory("http://127.0.0.1:8089/library.html");
        browser.findViewById(R.id.previous).performClick();
        browser.findViewById(R.id.forward).performClick();
        browser.findViewById(R.id.refresh).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(1, shadow.getGoForwardInvocations());
        assertEquals(1, shadow.getReloadInvocations());
        // a page's alert is answered, so its script goes on
        Class<?> receiverType = Class.forName("android.webkit.JsResult$ResultReceiver");
        List<String> answers = new ArrayList<>();
        Object receiver = Proxy.newProxyInstance(receiverType.getClassLoader(), new Class<?>[] {receiverType},
                (proxy, method, args) -> {
                    answers.add(method.getName());
                    return null;
                });
        // The JsResult constructor is not public, so ReflectionHelpers builds it around the proxy.
        JsResult alert = ReflectionHelpers.callConstructor(JsResult.class, ReflectionHelpers.ClassParameter.from(receiverType, receiver));
        shadow.getWebChromeClient().onJsAlert(web, "http://127.0.0.1:8089/news.html", "Saved", alert);
        assertEquals(List.of("onJsResultComplete"), answers);

        // The back button finishes the activity outright, unlike previous, which only steps back
        // in page history.
        browser.findViewById(R.id.back).performClick();
        assertTrue(browser.isFinishing());

        // a PDF goes through the viewer URL
        String pdf = tapTile(board, "Catalog").getStringExtra(BetterBrowser.WEB_ADDRESS_EXTRA_KEY);
        assertTrue(pdf, pdf.endsWith("url=http://127.0.0.1:8089/catalog.pdf") && !pdf.startsWith("http://127"));
    }

    @Test
    public void sslErrorAsksBeforeProceeding() {
        Intent intent = new Intent(app(), WebActivity.class).putExtra(BetterBrowser.WEB_ADDRESS_EXTRA_KEY, "https://127.0.0.1:8089/x");
        WebActivity browser = follow(intent, WebActivity.class);
        WebView web = browser.findViewById(R.id.wv_baseWebView);
        // The handler's constructor is not public; its shadow records whether proceed was called.
        SslErrorHandler handler = ReflectionHelpers.callConstructor(SslErrorHandler.class);
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler,
                new SslError(SslError.SSL_EXPIRED, (android.net.http.SslCertificate) null, "https://127.0.0.1:8089/x"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("SSL certificate has expired.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the button click before proceed is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shadowOf(handler).wasProceedCalled());
    }

    @Test
    public void webViewDialogHandlesMailTelAndBuildingLinks() throws Exception {
        Intent intent = new Intent(app(), WebViewActivity.class)
                .putExtra(app().getString(R.string.KEY_URL), "http://127.0.0.1:8089/helpdesk.html")
                .putExtra(app().getString(R.string.KEY_TITLE), "Help Desk");
        WebViewActivity page = follow(intent, WebViewActivity.class);
        assertEquals("Help Desk", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://127.0.0.1:8089/helpdesk.html", shadow.getLastLoadedUrl());

        // getNextStartedActivity removes the intent it returns, so each check sees the intent from
        // the link just passed to shouldOverrideUrlLoading.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@campus.example");
        assertEquals(Intent.ACTION_SENDTO, shadowOf(page).getNextStartedActivity().getAction());
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:9725550101");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9725550101", dial.getDataString());

        // the page's location becomes a link to the building on the map
        WebViewActivity.MyJavaScriptInterface js = (WebViewActivity.MyJavaScriptInterface) shadow.getJavascriptInterface("HTMLOUTPUT");
        // The same HTML file the stub server serves is read from disk, relative to the test's
        // working directory.
        String html = new String(Files.readAllBytes(Paths.get(System.getProperty("user.dir"), "../stubs/server/data/helpdesk.html")));
        assertEquals("ECSS 2.415", js.processHTML(html));
        js.showLocation();
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("ECSS", map.getStringExtra(app().getString(R.string.BUILDINGACRONYM)));

        // a building name of two words reads as it is, and the map then opens on no building
        assertEquals("Student Union 2.602", js.processHTML(html.replace("ECSS 2.415", "Student Union 2.602")));
        js.showLocation();
        assertNull(shadowOf(page).getNextStartedActivity().getStringExtra(app().getString(R.string.BUILDINGACRONYM)));
    }
}
