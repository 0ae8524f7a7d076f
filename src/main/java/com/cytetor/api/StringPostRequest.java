/*
 * Text POST for createRequest that adds ApiClient's common parameters as headers and encodes its
 * form body through encodeParams.
 */
package com.cytetor.api;

import com.android.volley.Response;

import java.util.Map;

class StringPostRequest extends TextRequest {

	private final Map params;
	private final String apiName;
	final ApiClient client;

	StringPostRequest(final ApiClient client, final int method, final String apiName2, final Response.Listener listener, final Response.ErrorListener errorListener, final String apiName, final Map params) {

		// apiName2 becomes the request URL, while apiName separately selects encryption.
		// createRequest passes the same URL for both.
		super(method, apiName2, listener, errorListener);
		this.client = client;
		this.apiName = apiName;
		this.params = params;
	}

	@Override
	public Map<String, String> getHeaders() {
		return client.getCommonParams();
	}

	@Override
	protected Map<String, String> getParams() {
		return client.encodeParams(apiName, params);
	}

}
