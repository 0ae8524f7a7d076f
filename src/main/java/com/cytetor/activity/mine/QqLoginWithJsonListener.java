/*
 * Second QQ auth step. The user info result and the login JSON captured at construction are
 * combined into one userinfo/login object and sent through postLoginData with type 0.
 */
package com.cytetor.activity.mine;

import android.content.Context;

import com.cytetor.qq.AuthListener;

import org.json.JSONException;
import org.json.JSONObject;

 class QqLoginWithJsonListener extends AuthListener
{
	final LoginActivity activity;

	QqLoginWithJsonListener(LoginActivity activity, Context context, JSONObject json)
	{
		super(context);
		this.activity = activity;
		this.loginJson = json;
	}
	
	private final JSONObject loginJson;

	@Override
	protected void onAuthSuccess(JSONObject result)
	{
		super.onAuthSuccess(result);
		try {
			JSONObject subObject = new JSONObject();
			// putOpt skips a null value, so a null result or loginJson omits that key instead of
			// failing.
			subObject.putOpt("userinfo", result);
			subObject.putOpt("login", loginJson);
			activity.postLoginData(0, subObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
