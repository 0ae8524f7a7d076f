/*
 * GET request built by createGetRequest that always decodes the reply body as UTF-8 before parsing
 * it as JSON, ignoring any charset in the response headers.
 */
package com.cytetor.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

class Utf8JsonRequest extends JsonObjectRequest {

	final ApiClient client;

	Utf8JsonRequest(final ApiClient client, final int method, final String encodedUrl, final JSONObject jsonObject, final Response.Listener successListener, final Response.ErrorListener errorListener) {
		super(method, encodedUrl, jsonObject, successListener, errorListener);
		this.client = client;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		// Catching Exception turns any parse failure, not only JSONException, into a ParseError.
		// Volley sends that to the error listener, which is NoOpErrorListener when the request
		// comes from createGetRequest.
		try {
			String dataString = new String(response.data, "UTF-8");
			return Response.success(new JSONObject(dataString), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (Exception je) {
			return Response.error(new ParseError(je));
		}
	}

}
