/*
 * Clears WebView state and names hit-test result types for logging. clearWebViewData empties the
 * cache, including disk files, then the back and forward history and saved form data, and then all
 * cookies. A null WebView means nothing is cleared, cookies included. Cookie removal takes the
 * CookieManager path on API 22 and later, and the CookieSyncManager path before that.
 */
package edu.elnotor.biometricauthentication.webview;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

public class WebViewUtil {

    public static boolean debug;

    public static void clearWebViewData(Context context, WebView webView) {
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            clearCookies(context, webView);
        }
    }

    @SuppressWarnings("deprecation")
    private static void clearCookies(Context context, WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // A null callback means no one is told when removal finishes; flush then writes the
            // cookie store out.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            // The sync manager runs around the removals and syncs afterwards, so older platforms
            // write the emptied store out.
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * Maps a HitTestResult type constant to its name for log text. EDIT_TEXT_TYPE is reported as
     * "EDIT_TEXT", and any other int falls to the default, so 42 gives "UNKNOWN VALUE: 42".
     */
    public static String getWebViewHitResultType(int type) {
        switch (type) {
            case WebView.HitTestResult.UNKNOWN_TYPE: {
                return "UNKNOWN_TYPE";
            }
            case WebView.HitTestResult.ANCHOR_TYPE: {
                return "ANCHOR_TYPE";
            }
            case WebView.HitTestResult.PHONE_TYPE: {
                return "PHONE_TYPE";
            }
            case WebView.HitTestResult.GEO_TYPE: {
                return "GEO_TYPE";
            }
            case WebView.HitTestResult.EMAIL_TYPE: {
                return "EMAIL_TYPE";
            }
            case WebView.HitTestResult.IMAGE_TYPE: {
                return "IMAGE_TYPE";
            }
            case WebView.HitTestResult.IMAGE_ANCHOR_TYPE: {
                return "IMAGE_ANCHOR_TYPE";
            }
            case WebView.HitTestResult.SRC_ANCHOR_TYPE: {
                return "SRC_ANCHOR_TYPE";
            }
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE: {
                return "SRC_IMAGE_ANCHOR_TYPE";
            }
            case WebView.HitTestResult.EDIT_TEXT_TYPE: {
                return "EDIT_TEXT";
            }
            default: {
                return "UNKNOWN VALUE: " + type;
            }
        }
    }
}
