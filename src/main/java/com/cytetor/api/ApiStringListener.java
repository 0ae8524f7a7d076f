/*
 * Success listener for createRequest. It follows the same decrypt-and-decode path as
 * ApiResponseStringListener but reports through client.listener, read at delivery time, instead of
 * a callback bound at build time. client.listener is dereferenced directly on every path, so it
 * must be set before the reply arrives.
 */
package com.cytetor.api;

import android.text.TextUtils;

import com.android.volley.Response;
import com.cytetor.util.Constant;
import com.cytetor.util.EncryptUtil;
import com.cytetor.util.TemaiLog;

import java.net.URLDecoder;

import org.json.JSONObject;

class ApiStringListener implements Response.Listener<String> {

	private final String apiName;
	final ApiClient client;

	ApiStringListener(final ApiClient client, final String apiName) {
		this.client = client;
		this.apiName = apiName;
	}

	@Override
	public void onResponse(String strSour) {
		TemaiLog.logErrorWithTag("HttpRequest", "api : " + apiName + " strSour = " + strSour);
		if (TextUtils.isEmpty(strSour)) {
			client.listener.onError("response is empty！", apiName);
		} else {
			try {
				JSONObject obj = new JSONObject(strSour);
				// A reply carrying status is dispatched unchanged. One with neither status nor
				// message gets no callback.
				if (obj != null && obj.has("status")) {
					client.dispatchResponse(obj, apiName, client.listener);

				} else if (obj != null && obj.has("message")) {
					String message = EncryptUtil.xorDecrypt(obj.optString("message"), ApiClient.encryptKey);
					// message为加密并且编码过的
					// 所以先解密再解码
					JSONObject message1 = null;
					// 下单和支付方式更改接口不做URL解码
					if (apiName.equals(Constant.postOrderUrl) || apiName.equals(Constant.changePayModeUrl)) {
						message1 = new JSONObject(message);
					}
					// 先将%替换为^*^，再进行URL解码
					else {
						if (message != null && message.contains("%")) {
							message = message.replace("%", "^*^");
						}
						message = URLDecoder.decode(message, "UTF-8");
						message1 = new JSONObject(message);
					}
					client.dispatchResponse(message1, apiName, client.listener);
				}

			} catch (Exception e) {
				// Any JSON or decode failure above reaches the listener as exception text.
				client.listener.onError("exception => " + e.toString(), apiName);
				e.printStackTrace();
			}
		}
	}

}
