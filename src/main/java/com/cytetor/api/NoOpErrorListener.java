/*
 * Error listener for createGetRequest that ignores every failure, so GET errors never reach a
 * callback.
 */
package com.cytetor.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoOpErrorListener implements Response.ErrorListener {

	final ApiClient client;

	NoOpErrorListener(final ApiClient client) {
		this.client = client;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
