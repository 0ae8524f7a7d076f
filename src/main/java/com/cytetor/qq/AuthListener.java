/*
 * Turns the QQ SDK login callbacks into a failure toast or a call to onAuthSuccess. onComplete
 * rejects a null response or a JSON object with no keys, onError shows the same toast and logs the
 * SDK's error detail, and cancel does nothing. Subclasses override onAuthSuccess to use the JSON.
 */
package com.cytetor.qq;

import android.content.Context;

import com.cytetor.util.TemaiLog;
import com.cytetor.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class AuthListener implements IUiListener {
	private Context context;
	public AuthListener(Context context) {
		this.context = context;
	}

	// 由子类处理授权成功后的结果
	protected void onAuthSuccess(final JSONObject response) {

	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Object response) {

		if (response == null) {
			ToastUtils.showToastSafely(context, "授权失败");
			return;
		}

		final JSONObject jsonResponse = (JSONObject)response;
					
		if (jsonResponse != null && jsonResponse.length() == 0) {
			ToastUtils.showToastSafely(context, "授权失败");
			return;
		}
		onAuthSuccess((JSONObject)response);
	}

	@Override
	public void onError(UiError e) {
		ToastUtils.showToastSafely(context, "授权失败");
		TemaiLog.logErrorWithTag("", "onError: " + e.errorDetail);
	}
	
}
