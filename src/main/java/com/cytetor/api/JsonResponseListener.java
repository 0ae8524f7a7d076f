/*
 * Handles a Volley JSON response for one named API and passes it to the ApiClient's dispatcher.
 * After logging, a null response is reported as an error. An object with "status" is dispatched as
 * it is. One with only "message" is decrypted with EncryptUtil and ApiClient.encryptKey,
 * URL-decoded, parsed and then dispatched. An object with neither key is ignored.
 */
package com.cytetor.api;

import com.android.volley.Response.Listener;

import java.net.URLDecoder;

import org.json.JSONObject;

import com.cytetor.util.EncryptUtil;
import com.cytetor.util.TemaiLog;

class JsonResponseListener implements Listener<JSONObject> {

	final ApiClient apiclt;
	private final String apiName;

	JsonResponseListener(ApiClient apiclt,
			String apiName) {
		this.apiclt = apiclt;
		this.apiName = apiName;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject obj) {

		TemaiLog.logErrorWithTag("HttpRequest", "api : " + apiName + " obj = "
				+ obj);

		if (obj == null) {

			apiclt.listener.onError("response is empty！", apiName);

		} else {

			// plain responses carry "status", encrypted ones carry "message"
			if (obj.has("status")) {

				apiclt.dispatchResponse(obj, apiName, apiclt.listener);

			} else if (obj.has("message")) {

				String strEncry = obj.optString("message");
				String strSour = EncryptUtil.xorDecrypt(strEncry,
						ApiClient.encryptKey);

				TemaiLog.logErrorWithTag("HttpRequest", "api : " + apiName
						+ " strSour = " + strSour);

				try {

					JSONObject objSour;

					// Every percent sign is swapped out first, so URLDecoder finds no escape
					// sequences and only turns plus signs into spaces.
					if (strSour.contains("%")) {
						strSour = strSour.replace("%", "^*^");
					}

					objSour = new JSONObject(URLDecoder.decode(strSour));
					apiclt.dispatchResponse(objSour, apiName, apiclt.listener);

				} catch (Exception e) {

					TemaiLog.logErrorWithTag("HttpRequest",
							"exception = " + e.toString());

					if (apiclt.listener != null) {
						apiclt.listener.onError("exception => " + e.toString(),
								apiName);
					}

					e.printStackTrace();

				}

			}

		}

	}

}
