/*
 * JSON POST built by createJsonPostRequestWithCallback. It sends ApiClient's common parameters as
 * HTTP headers and builds its form body through encodeParams, so order-posting and pay-mode values
 * go out encrypted.
 */
package com.cytetor.api;

import com.android.volley.Response;

import java.util.Map;

class AuthJsonPostRequest extends JsonPostRequest {

	private final Map params2;
	private final String apiName;
	final ApiClient client;

	AuthJsonPostRequest(final ApiClient client, final String url, final Map params, final Response.Listener listener, final Response.ErrorListener errorListener, final String apiName, final Map params2) {
		super(url, params, listener, errorListener);
		this.client = client;
		this.apiName = apiName;
		this.params2 = params2;
	}

	@Override
	public Map<String, String> getHeaders() {
		return client.getCommonParams();
	}

	@Override
	protected Map<String, String> getParams() {
		// Reads params2 and apiName, not the base class's params. The caller passes the same map
		// to both.
		return client.encodeParams(apiName, params2);
	}

}
