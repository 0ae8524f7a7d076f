/*
 * Routes each response in LoginActivity's third-party login chain by its request URL. WeChat token
 * responses trigger the WeChat user info request. Weibo and WeChat user info are each wrapped with
 * stored token fields into a userinfo/login object and sent on. The register response ends the
 * chain by saving the user and closing the screen. Any other URL is ignored, and a JSON error
 * shows a retry toast.
 */
package com.cytetor.activity.mine;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.cytetor.R;
import com.cytetor.f.LoginSession;
import com.cytetor.api.ResultCallback;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.UserInfoBean;
import com.cytetor.jpush.PushHelper;
import com.cytetor.service.UpdateService;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;
import com.cytetor.util.ToastUtils;
import com.cytetor.weibo.WeiboAuthManager;
import com.cytetor.wxapi.WeChatAuthStore;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

 class LoginCallback implements ResultCallback
{
	final LoginActivity activity;
	/**
	 * Created once in the constructor and reused to map the register result onto UserInfoBean.
	 */
	Gson gson;
	
	LoginCallback(LoginActivity activity) {
		this.activity = activity;
		gson = new Gson();
	}
	
	@Override
	public void onDataEmpty(String url) {
		TemaiLog.log("onDataEmpty:" + url);
	}

	@Override
	public void onError(String exception, String url) {
		TemaiLog.log("onError:" + exception);
	}

	@Override
	public void onSuccess(String result, String url) {
		// the response may carry access and refresh tokens, so only the url is logged
		TemaiLog.log("userInfo received from " + url);
		try {
			// On the register path the body is URL-decoded before parsing. A body without a result
			// key returns with no message and leaves the screen open.
			if (Constant.registerUrl.equalsIgnoreCase(url)) {
				JSONObject jsonObject = new JSONObject(
						URLDecoder.decode(result));
				if (jsonObject.has("result")) {
					result = jsonObject.optString("result");
				} else {
					return;
				}
				UserInfoBean obj = gson.fromJson(result,
						UserInfoBean.class);
				boolean r = LoginSession.saveUser(activity, obj);
				// Push registration, badge refresh, both sync requests and the login sync service
				// start only after saveUser succeeds. The activity then returns RESULT_OK and
				// closes with the bottom slide animation.
				if (r) {
					PushHelper.onUserLogin(activity);
					CytetorApplication.refreshBadgeCounts();
					activity.requestWeiboUserInfo(Constant.syncRemindUrl);
					activity.requestWeixinUserInfo(Constant.syncCollectUrl);

					// 同步登录信息
					Intent j = new Intent(activity, UpdateService.class);
					j.setAction("action_login_sync");
					activity.startService(j);
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
					activity.overridePendingTransition(R.anim.push_bottom_stay,
							R.anim.push_bottom_out);
				} else {
					// A failed save closes the screen without setting a result.
					ToastUtils.showToast(activity, "登录状态记录失败！");
					activity.finish();
				}
			} else if ("https://api.weibo.com/2/users/show.json".equalsIgnoreCase(url)) {
				// The Weibo token fields come from WeiboAuthManager, where WeiboLoginListener
				// saved them before requesting this URL. They are sent with the user info through
				// postLoginData with type 1.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("access_token", WeiboAuthManager.getAccessToken(activity));
				jsonObject.put("expires_time",
						WeiboAuthManager.getExpiresTime(activity));
				jsonObject.put("refresh_token", WeiboAuthManager.getRefreshToken(activity));
				jsonObject.put("open_id", WeiboAuthManager.getOpenId(activity));
				
				JSONObject subObject = new JSONObject();
				subObject.put("userinfo", new JSONObject(result));
				subObject.put("login", jsonObject);
				activity.postLoginData(1, subObject.toString());
			} else if ("https://api.weixin.qq.com/sns/oauth2/access_token".equalsIgnoreCase(url)) {// 记录微信的token
				// The token is saved before its fields are copied. getString throws JSONException
				// if any of the five keys is missing, and that lands in the catch below.
				JSONObject jsonObject = new JSONObject(result);
				WeChatAuthStore.saveToken(activity, jsonObject);
				Map<String, String> params = new HashMap<String, String>();
				params.put("access_token", jsonObject.getString("access_token"));
				params.put("expires_in", jsonObject.getString("expires_in"));
				params.put("refresh_token", jsonObject.getString("refresh_token"));
				params.put("openid", jsonObject.getString("openid"));
				params.put("scope", jsonObject.getString("scope"));
				activity.postForm(activity, "https://api.weixin.qq.com/sns/userinfo", params);
			} else if ("https://api.weixin.qq.com/sns/userinfo".equalsIgnoreCase(url)) {// 获取用户登录信息
				// Reads back the WeChat token saved by the branch above. It then registers through
				// getForm with the client IP and type 2.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("access_token", WeChatAuthStore.getAccessToken(activity));
				jsonObject.put("expires_time", WeChatAuthStore.getExpiresTime(activity));
				jsonObject.put("refresh_token", WeChatAuthStore.getRefreshToken(activity));
				jsonObject.put("open_id", WeChatAuthStore.getOpenId(activity));
				JSONObject subObject = new JSONObject();
				subObject.put("userinfo", new JSONObject(result));
				subObject.put("login", jsonObject);
				Map<String, String> params = new HashMap<String, String>();
				params.put("ip", CommonUtils.getIpAddress(activity));
				params.put("type", "2");
				params.put("json", subObject.toString());
				activity.getForm(activity, Constant.registerUrl, params);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(activity, "登录失败，请重试！");
		}
	}
}
