/*
 * Success listener for createRequestWithCallback. It parses the raw reply text as JSON and hands
 * it, or its decrypted message, to ApiClient.dispatchResponse with the callback bound at build
 * time. Empty text and any parse or decode failure become onError calls, each guarded against a
 * null callback.
 */
package com.cytetor.api;

import com.android.volley.Response;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.EncryptUtil;
import com.cytetor.util.TemaiLog;

import java.net.URLDecoder;

import org.json.JSONObject;

class ApiResponseStringListener implements Response.Listener<String> {

	private final String apiName;
	private final ResultCallback callback;
	final ApiClient client;

	ApiResponseStringListener(final ApiClient client, final String apiName, final ResultCallback callback) {
		this.client = client;
		this.apiName = apiName;
		this.callback = callback;
	}

	@Override
	public void onResponse(String strSour) {
		TemaiLog.logErrorWithTag("HttpRequest", "onResponse : " + apiName + " : " + strSour);
		if (CommonUtils.isEmpty(strSour)) {
			if (callback != null) {
				callback.onError("response is empty！", apiName);
			}
		} else {
			try {
				JSONObject object = new JSONObject(strSour);
				// A reply with status goes straight to dispatch. A reply with neither status nor
				// message is dropped without a callback.
				if (object != null && object.has("status")) {
					client.dispatchResponse(object, apiName, callback);

				} else if (object != null && object.has("message")) {
					String message = EncryptUtil.xorDecrypt(object.optString("message"), ApiClient.encryptKey);
					TemaiLog.logErrorWithTag("HttpRequest", "api : " + apiName + " strSour = " + message);
					JSONObject message1 = null;
					// 下单和支付方式更改接口不做URL解码
					if (apiName.equals(Constant.postOrderUrl) || apiName.equals(Constant.changePayModeUrl)) {
						message1 = new JSONObject(message);
					}
					// 先将%替换为^*^，再进行URL解码
					else {
						// With '%' gone, the UTF-8 decode only maps '+' to spaces and cannot fail
						// on a malformed escape.
						if (message != null && message.contains("%")) {
							message = message.replace("%", "^*^");
						}
						message = URLDecoder.decode(message, "UTF-8");
						message1 = new JSONObject(message);
					}
					client.dispatchResponse(message1, apiName, callback);
				}

			} catch (Exception e) {
				if (callback != null) {
					callback.onError("exception => " + e.toString(), apiName);
				}
				e.printStackTrace();
			}
		}
	}

}
