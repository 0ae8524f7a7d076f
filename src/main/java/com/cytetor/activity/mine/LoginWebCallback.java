/*
 * Handles LoginWebActivity's login response; only a response for Constant.loginUrl is processed.
 * Its URL-decoded result JSON is mapped onto UserInfoBean and saved. On success, push, badges, two
 * sync fetches and the login sync service run before the screen closes with RESULT_OK.
 */
package com.cytetor.activity.mine;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.cytetor.f.LoginSession;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.UserInfoBean;
import com.cytetor.api.ResultCallback;
import com.cytetor.jpush.PushHelper;
import com.cytetor.service.UpdateService;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;
import com.cytetor.util.ToastUtils;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

 class LoginWebCallback implements ResultCallback
{
	final LoginWebActivity activity;
	Gson gson;

	LoginWebCallback(LoginWebActivity activity) {
		this.activity = activity;
		gson = new Gson();
	}
	
	@Override
	public void onDataEmpty(String url)
	{
		TemaiLog.logTagged("", "onDataEmpty:" + url);
	}

	@Override
	public void onError(String exception, String url)
	{
		TemaiLog.logTagged("", "onError:" + exception);
	}

	@Override
	public void onSuccess(String result, String url)
	{
		try
		{
			if (Constant.loginUrl.equalsIgnoreCase(url))
			{
				// A body without a result key returns silently and leaves the screen open.
				JSONObject jsonObject = new JSONObject(URLDecoder.decode(result));
				if (jsonObject.has("result"))
				{
					result = jsonObject.optString("result");
				}
				else
				{
					return;
				}
				UserInfoBean obj = gson.fromJson(result, UserInfoBean.class);

				boolean r = LoginSession.saveUser(activity, obj);
				// The login type is written as 3 whether or not saveUser succeeded.
				LoginSession.setLoginType(activity, String.valueOf(3));
				if (r)
				{
					PushHelper.onUserLogin(activity);
					CytetorApplication.refreshBadgeCounts();
					activity.fetchWeixinToken(Constant.syncRemindUrl);
					activity.fetchWeixinUserInfo(Constant.syncCollectUrl);

					// 同步登录信息
					Intent j = new Intent(activity, UpdateService.class);
					j.setAction("action_login_sync");
					activity.startService(j);
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
				else
				{
					// A failed save and a JSON error both close the screen after a toast, without
					// setting a result.
					ToastUtils.showToast(activity, "登录失败！");
					activity.finish();
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ToastUtils.showToast(activity, "登录失败！");
			activity.finish();
		}	
	}
}
