/*
 * Builds small JavaScript snippets that fill, read and submit a login form by element id, and runs
 * them in a WebView through evaluateJavascript. injectCredentialsIntoWebView is the entry point:
 * its WebViewClient writes both credentials into their fields, then either rewires, relabels and
 * clicks the submit button or submits the form named logonForm.
 * evaluateCredentialsRetrievalJsScript reads both fields back as one comma-joined value handed to
 * a JsCallback. The static debug flag gates Log.d output.
 */
package edu.elnotor.biometricauthentication.webview;

import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

public class JsCommands {

    public static boolean debug;

    /**
     * Replaces the WebView's client, so the fill runs once, on the first onPageFinished of a page
     * of loginUrl's origin; the page loaded after submitting is not filled again. Uses the button
     * id when given, otherwise submits the form named logonForm.
     */
    public static void injectCredentialsIntoWebView(final WebView webView, final String usernameFieldId, final String passwordFieldId, final String submitButtonId, final String username, final String password, final String loginUrl) {
        webView.setWebViewClient(new WebViewClient() {
            private boolean filled;

            @Override
            public void onPageFinished(WebView view, String url) {
                if(!filled && username!=null && password!=null && isSameOrigin(url, loginUrl)) {
                    filled = true;
                    injectCredentialsIntoWebViewDirectly(webView,usernameFieldId,passwordFieldId,username, password);
                    // An empty username or password is still written into the page but not
                    // submitted, leaving the form for the user to finish.
                    if(username.length()>0 && password.length()>0) {
                        if(submitButtonId!=null)
                            clickSubmitButton(webView, submitButtonId);
                        else
                            submitForm(webView);
                    }
                }
            }
        });
    }

    /**
     * True when both URLs have the same scheme, host and port.
     */
    public static boolean isSameOrigin(String url, String otherUrl) {
        // A null URL on either side never matches.
        if (url == null || otherUrl == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Uri otherUri = Uri.parse(otherUrl);
        return uri.getScheme() != null && uri.getScheme().equalsIgnoreCase(otherUri.getScheme())
                && uri.getHost() != null && uri.getHost().equalsIgnoreCase(otherUri.getHost())
                && uri.getPort() == otherUri.getPort();
    }

    public static void injectCredentialsIntoWebViewDirectly(WebView webView, String usernameFieldId, String passwordFieldId, String username, String password) {
        // Checked again because this public method can be called without going through the
        // WebViewClient above.
        if(username!=null && password!=null) {
            String jsScriptForCredentialInjection = getJsScriptForCredentialInjection(usernameFieldId, passwordFieldId, username, password);
            evaluateJsScript(webView, jsScriptForCredentialInjection);
        }
    }

    public static void clickSubmitButton(WebView webView, String submitButtonId) {
        if (debug) {
            Log.d(JsCommands.class.getSimpleName(), "clickSubmitButton(...)");
        }
        // The steps run in this order: replace the button's onclick handler, change its label,
        // then click it, so the label is already set when the click fires.
        evaluateSubmitButtonJsScript(webView, submitButtonId);

        evaluatePostSubmissionJsScript(webView, submitButtonId);

        evaluateOnClickSubmitJsScript(webView, submitButtonId);
    }

    public static void submitForm(WebView webView) {
        if (debug) {
            Log.d(JsCommands.class.getSimpleName(), "submitForm(...)");
        }
        evaluateFormSubmission(webView);
    }

    public static void evaluateSubmitButtonJsScript(WebView webView, String submitButtonId) {
        String jsScriptForSubmitButton = getJsScriptForSubmitButton(submitButtonId);
        evaluateJsScript(webView, jsScriptForSubmitButton);
    }

    public static void evaluateOnClickSubmitJsScript(WebView webView, String submitButtonId) {
        if (debug) {
            Log.d(JsCommands.class.getSimpleName(), "evaluateOnClickSubmitJsScript(...)");
        }
        String jsScriptForSubmitButton = getJsScriptForClickingSubmit(submitButtonId);
        evaluateJsScript(webView, jsScriptForSubmitButton);
    }

    public static void evaluatePostSubmissionJsScript(WebView webView, String submitButtonId) {
        String jsScriptForSubmitButton = getJsScriptForPostSubmission(submitButtonId);
        evaluateJsScript(webView, jsScriptForSubmitButton);
    }

    public static void evaluateCredentialsRetrievalJsScript(WebView webView, JsCallback callback, String usernameFieldId, String passwordFieldId) {
        if (debug) {
            Log.d(JsCommands.class.getSimpleName(), "evaluateCredentialsRetrievalJsScript(...): " + usernameFieldId + " : " + passwordFieldId);
        }
        String jsScriptForCredentialsRetrieval = getJsScriptForCredentialsRetrieval(usernameFieldId, passwordFieldId);
        evaluateJsScript(webView, jsScriptForCredentialsRetrieval, callback);
    }

    public static void evaluateFormSubmission(WebView webView) {
        String jsScriptForLogonFormSubmission = getJsScriptForLogonFormSubmission();
        evaluateJsScript(webView, jsScriptForLogonFormSubmission);
    }

    /**
     * The callback must be non-null. The value arrives as the JSON form of the script's result, so
     * a string result comes wrapped in quotes.
     */
    public static void evaluateJsScript(WebView webView, String jsScript, final JsCallback callback) {
        webView.evaluateJavascript(jsScript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if (debug) {
                    Log.d("evaluateJsScript(...)", "onReceiveValue(String s): " + s);
                }
                callback.run(s);
            }
        });
    }

    public static void evaluateJsScript(WebView webView, String jsScript) {
        webView.evaluateJavascript(jsScript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                // Do nothing.
            }
        });
    }

    /**
     * In JavaScript, the leading "javascript:" parses as a statement label, so every script here
     * still runs under evaluateJavascript. The field ids are placed raw inside single quotes,
     * while the credential values are quoted by JSONObject.quote.
     */
    public static String getJsScriptForCredentialInjection(String usernameFieldId, String passwordFieldId, String username, String password) {
        // Credentials are written as quoted JS string literals so that quotes in them cannot break the script.
        return "javascript:" +
                "document.getElementById('" + usernameFieldId + "').value=" + JSONObject.quote(username) + ";" +
                "document.getElementById('" + passwordFieldId + "').value=" + JSONObject.quote(password) + ";";
    }

    public static String getJsScriptForCredentialsRetrieval(String usernameFieldId, String passwordFieldId) {
        // Yields "username,password" as one string. A comma inside either value makes the joined
        // text ambiguous to split.
        return "javascript:" +
                "document.getElementById('" + usernameFieldId + "').value + \",\" + " +
                "document.getElementById('" + passwordFieldId + "').value";
    }

    public static String getJsScriptForSubmitButton(String submitButtonId) {
        // The id is used twice: once quoted for getElementById and once as a bare JavaScript
        // identifier, so it must also be a valid identifier name.
        return "javascript:" +
                "document.getElementById('" + submitButtonId + "').onclick = " +
                "function onclick(event) { " + submitButtonId + ".performClick(); }";
    }

    public static String getJsScriptForClickingSubmit(String submitButtonId) {
        return "javascript:" +
                "document.getElementById('" + submitButtonId + "').click()";
    }

    public static String getJsScriptForPostSubmission(String submitButtonId) {
        // Replaces the text of the button's first child node, so that child must be a text node
        // for the label to change.
        return "javascript:" +
                "document.getElementById('" + submitButtonId + "').childNodes[0].nodeValue='Logging in, please wait...'";
    }

    public static String getJsScriptForLogonFormSubmitModification(String submitButtonId) {
        return "javascript:" +
                "document.logonForm.onsubmit = " +
                "function onsubmit(event) { " + submitButtonId + ".performClick(); }";
    }

    public static String getJsScriptForLogonFormSubmission() {
        // Requires a form exposed as document.logonForm, meaning one named logonForm.
        return "javascript:" +
                "document.logonForm.submit()";
    }
}
