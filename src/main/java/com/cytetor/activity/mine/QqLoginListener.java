/*
 * On QQ authorization success, runs the base handling first. It then stores the token through
 * QQAuthStore and passes the result to loginWithQq.
 */
package com.cytetor.activity.mine;

import android.content.Context;

import com.cytetor.qq.AuthListener;
import com.cytetor.qq.QQAuthStore;

import org.json.JSONObject;

 class QqLoginListener extends AuthListener
{
	final LoginActivity activity;

	QqLoginListener(LoginActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
	}
	    
	@Override
	protected void onAuthSuccess(JSONObject result) {
		super.onAuthSuccess(result);
		QQAuthStore.saveToken(activity, result);
		activity.loginWithQq(result);
	}
}
