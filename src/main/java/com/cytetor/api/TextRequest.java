/*
 * Volley request that turns a response body into a String and passes it to a caller-supplied
 * listener. parseNetworkResponse decodes the bytes, and deliverResponse later hands the result to
 * notifyListener.
 */
package com.cytetor.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class TextRequest extends Request<String> {

    private com.android.volley.Response.Listener<String> listener;

    public TextRequest(int method, String url, com.android.volley.Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * A null listener is allowed: the decoded text is then dropped without error.
     */
    protected void notifyListener(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected void deliverResponse(String response) {
        notifyListener(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String jsonString;

        try {
            // The body is always decoded as UTF-8, whatever charset the response headers declare.
            jsonString = new String(response.data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonString = null;
        }
        // Cache metadata comes from the response headers, so Volley's cache rules apply to this
        // text as they would to any other request.
        return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
    }
}
