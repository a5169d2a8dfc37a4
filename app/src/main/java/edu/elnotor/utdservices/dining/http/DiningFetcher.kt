package edu.elnotor.utdservices.dining.http

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import edu.elnotor.utdservices.http.Downloader

class DiningFetcher {

    companion object {

        private const val AUTH_TOKEN = "authtoken"

        fun getJsonData(context: Context,
                        baseUrl: String,
                        route: String,
                        authToken: String,
                        callback: (jsonData: String) -> Unit) {
            request(context, baseUrl, route, authToken, callback)
        }

        private fun request(context: Context,
                            serverUrl: String,
                            route: String,
                            authToken: String,
                            callback: (jsonData: String) -> Unit) {
            val url = getWebServiceQuery(serverUrl, route)
            // Each call builds its own request queue and passes it to both listeners, which stop
            // it once the answer or the failure is in, so its threads end with this call.
            val httpRequestQueue = Volley.newRequestQueue(context)
            val request = getApiCallRequest(url, authToken,
                    getResponseListener(httpRequestQueue, callback),
                    Downloader.getResponseErrorListener(context, httpRequestQueue))
            httpRequestQueue.add(request)
        }

        private fun getResponseListener(httpRequestQueue: RequestQueue, callback: (jsonData: String) -> Unit): Response.Listener<String> {
            return Response.Listener<String> { response ->
                try {
                    // An exception thrown by the callback is printed instead of propagating into
                    // Volley's delivery; the queue is stopped either way.
                    callback(response)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    httpRequestQueue.stop()
                }
            }
        }

        private fun getApiCallRequest(url: String, authToken: String, responseListener: Response.Listener<String>, errorListener: Response.ErrorListener): StringRequest {
            val headers = HashMap<String, String>()
            val params = HashMap<String, String>()
            // The token is sent as a form parameter named "authtoken" in the POST body, not as a
            // header.
            params[AUTH_TOKEN] = authToken
            headers[Downloader.CONTENT_TYPE] = Downloader.APP_X_WWW_FORM_URLENCODED
            return Downloader.newStringPostRequest(url, responseListener, errorListener, params, headers)
        }

        private fun getWebServiceQuery(apiUrl: String, route: String): String {
            // Plain concatenation with no separator added: "api/" + "hours" gives "api/hours", but
            // "api" + "hours" gives "apihours".
            return apiUrl + route
        }
    }
}
