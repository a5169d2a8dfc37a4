package edu.elnotor.utdservices.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Volley requests to the app's server: form POSTs and the shared error handling.
 */
public class Downloader {

    private static final String TAG = "Downloader";

    public static final String CONTENT_TYPE = "Content-Type";
    public static final String APP_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";

    /**
     * Logs the failure and stops the queue the request ran on.
     */
    public static Response.ErrorListener getResponseErrorListener(final Context context, final RequestQueue queue) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Request failed: " + error);
                queue.stop();
            }
        };
    }

    /**
     * A POST whose body is the form-encoded params, sent with the given headers.
     */
    public static StringRequest newStringPostRequest(String url,
                                                     Response.Listener<String> listener,
                                                     Response.ErrorListener errorListener,
                                                     final Map<String, String> params,
                                                     final Map<String, String> headers) {
        return new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers;
            }
        };
    }
}
