/*
 * Forwards a Volley failure to the supplied ResultCallback as an error message tagged with the API
 * name; with no callback the error is dropped.
 */
package com.cytetor.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

import com.cytetor.util.CommonUtils;

class CallbackErrorListener2 implements ErrorListener {

	final ApiClient apiclt;
	private final ResultCallback callback;
	private final String apiName;

	CallbackErrorListener2(ApiClient apiclt,
			ResultCallback callback, String apiName) {
		this.apiclt = apiclt;
		this.callback = callback;
		this.apiName = apiName;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (callback != null) {
			// Falls back to the error's string form, which is "null" when the error itself is
			// null.
			String message = error != null && !CommonUtils.isEmpty(error.getMessage())
					? error.getMessage() : String.valueOf(error);
			callback.onError("VolleyError => " + message, apiName);
		}
	}
}
