/*
 * Volley error listener for createJsonPostRequestWithCallback: it logs the failure and forwards
 * it, prefixed with "VolleyError => ", to the callback given at build time.
 */
package com.cytetor.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytetor.util.TemaiLog;

class ApiErrorListener implements Response.ErrorListener {

	private final String apiName;
	private final ResultCallback callback;
	final ApiClient client;

	ApiErrorListener(final ApiClient client, final ResultCallback callback, final String apiName) {
		this.client = client;
		this.callback = callback;
		this.apiName = apiName;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		TemaiLog.logErrorWithTag("HttpRequest", "error = " + error.getMessage());
		// With a null callback the error is only logged. A null error message appears as the text
		// null.
		if (callback != null) {
			callback.onError("VolleyError => " + error.getMessage(), apiName);

		}

	}

}
