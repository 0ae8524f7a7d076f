/*
 * Error listener for createRequest that reports Volley failures to the client's shared listener,
 * read at error time.
 */
package com.cytetor.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytetor.util.CommonUtils;

class CallbackErrorListener implements Response.ErrorListener {

	private final String apiName;
	final ApiClient client;

	CallbackErrorListener(final ApiClient client, final String apiName) {
		this.client = client;
		this.apiName = apiName;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (client.listener != null) {
			// Falls back to the error's string form when its message is empty, and to "null" when
			// the error itself is null.
			String message = error != null && !CommonUtils.isEmpty(error.getMessage())
					? error.getMessage() : String.valueOf(error);
			client.listener.onError("VolleyError => " + message, apiName);
		}
	}

}
