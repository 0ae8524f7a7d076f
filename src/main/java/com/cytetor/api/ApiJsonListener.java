/*
 * Success listener for JSON POST replies with an explicit callback. A reply that carries status is
 * dispatched as is. Otherwise its message field is XOR-decrypted with ApiClient.encryptKey,
 * URL-decoded, parsed and dispatched, and any failure in those steps reaches the callback as
 * exception text.
 */
package com.cytetor.api;

import com.android.volley.Response;
import com.cytetor.util.EncryptUtil;
import com.cytetor.util.TemaiLog;

import java.net.URLDecoder;

import org.json.JSONObject;

class ApiJsonListener implements Response.Listener<JSONObject> {

	private final String apiName;
	private final ResultCallback callback;
	final ApiClient client;

	ApiJsonListener(final ApiClient client, final String apiName, final ResultCallback callback) {
		this.client = client;
		this.apiName = apiName;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject obj) {
		TemaiLog.logErrorWithTag("HttpRequest",  "api : " + apiName + " obj = " + obj);
		if (obj == null) {
			callback.onError("response is empty！", apiName);
		} else {
			// A reply with neither status nor message gets no callback.
			if (obj.has("status")) {
				client.dispatchResponse(obj, apiName, callback);
			} else if (obj.has("message")) {
				String message = EncryptUtil.xorDecrypt(obj.optString("message"), ApiClient.encryptKey);
				TemaiLog.logErrorWithTag("HttpRequest",  "api : " + apiName + " strSour = " + message);
				// message为加密并且编码过的
				// 所以先解密再解码
				try {
					// 先将%替换为^*^，再进行URL解码
					if (message != null && message.contains("%")) {
						// Swapping '%' for '^*^' leaves URLDecoder no percent escapes to read, so
						// it cannot throw on a stray '%'. It still turns '+' into spaces.
						message = message.replace("%", "^*^");
					}
					message = URLDecoder.decode(message);
					JSONObject message2 = new JSONObject(message);
					client.dispatchResponse(message2, apiName, callback);
				} catch (Exception e) {
					TemaiLog.logErrorWithTag("HttpRequest", "exception = " + e.toString());
					if (callback != null) {
						callback.onError("exception => " + e.toString(), apiName);
					}
					e.printStackTrace();
				}
			}
		}

	}

}
