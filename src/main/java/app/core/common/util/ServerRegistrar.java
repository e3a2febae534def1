/*
 * Registers a device id and notification token with the content server through one POST on the
 * app's shared Volley queue. The method returns at once and the answer arrives later. The caller's
 * listener hears only success, and errors are only logged.
 */
package app.core.common.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers this device's notification token with the content server.
 */
public class ServerRegistrar {

    public static void registerDevice(Context context, final Response.Listener<String> listener, final String deviceId,
                                      final String token, final String appName, final String subId,
                                      final String userId, final String uniqueId) {
        // The body comes from getParams below, which Volley calls when it sends the request and
        // which reads the final arguments captured here.
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.backend.example/webservices/rest.php?", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ServerRegistrar", "registered: " + response);
                // A null listener is allowed; then a success is only logged.
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The caller is not told of a failure; it is only written to the log.
                Log.d("VolleyError", "====>" + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // subId, appName and the ids come from the caller, while the key and the method
                // name come from ApiConfig.
                params.put("subId", subId);
                params.put("api_key", ApiConfig.apiKey);
                params.put("method", ApiConfig.registerMethod);
                params.put("deviceId", deviceId);
                params.put("token", token);
                params.put("appName", appName);
                params.put("userId", userId);
                params.put("uniqueId", uniqueId);
                return params;
            }
        };
        BaseApplication.getRequestQueue(context).add(request);
    }
}
