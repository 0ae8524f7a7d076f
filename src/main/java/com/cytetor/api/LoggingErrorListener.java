/*
 * Logs a Volley failure under the HttpRequest tag and, when the ApiClient has a listener, reports
 * it there with the API name; a null message appears as "null".
 */
package com.cytetor.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

import com.cytetor.util.TemaiLog;

class LoggingErrorListener implements ErrorListener {

	final ApiClient apiclt;

	private final String apiName;

	LoggingErrorListener(ApiClient apiclt, String apiName) {
		this.apiclt = apiclt;
		this.apiName = apiName;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		TemaiLog.logErrorWithTag("HttpRequest",
				"error = " + error.getMessage());
		if (apiclt.listener != null) {
			apiclt.listener.onError("VolleyError => " + error.getMessage(),
					apiName);
		}
	}

}
