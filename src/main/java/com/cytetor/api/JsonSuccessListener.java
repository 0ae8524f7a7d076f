/*
 * Success listener for createGetRequest. It passes the parsed reply, re-serialised to text, to
 * client.listener.onSuccess without any status check or decryption.
 */
package com.cytetor.api;

import com.android.volley.Response;

import org.json.JSONObject;

class JsonSuccessListener implements Response.Listener<JSONObject> {

	private final String apiName;
	final ApiClient client;

	JsonSuccessListener(final ApiClient client, final String apiName) {
		this.client = client;
		this.apiName = apiName;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (response == null) {
			client.listener.onError("response is empty！", apiName);
		} else {
			client.listener.onSuccess(response.toString(), apiName);
		}
	}

}
