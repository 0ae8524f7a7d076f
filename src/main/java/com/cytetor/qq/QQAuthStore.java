/*
 * Persists the access token, expiry and open id from a QQ login response and applies them to the
 * shared Tencent instance. TencentHolder reads the same three keys back through getValue to
 * restore a session.
 */
package com.cytetor.qq;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytetor.util.CommonUtils;
import com.cytetor.util.PreferenceUtil;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

/**
 * Keeps QQ auth values in the "share_date_qq" preferences file. The handle is cached in a static
 * field after first use.
 */
public class QQAuthStore {
	
	private static SharedPreferences prefs;
	
	/**
	 * Only the first caller's context opens the file; later contexts are ignored because prefs is
	 * already set.
	 */
	private static SharedPreferences getPrefs(Context context) {
		if(prefs == null) {
			prefs = context.getSharedPreferences("share_date_qq", Context.MODE_PRIVATE);
		}
		return prefs;
	}
	
	public static Object getValue(Context context, String key, Object defaultObj) {
		prefs = getPrefs(context);
		return PreferenceUtil.getValueWithPrefs(context, prefs, key, defaultObj);
	}
	
	/**
	 * Nothing is stored unless all three fields are non-empty. A missing key makes getString throw
	 * before anything is written, and the catch swallows that exception.
	 */
	public static void saveToken(Context context, JSONObject response) {
		try {
			String accessToken = response.getString("access_token");
			String expiresIn = response.getString("expires_in");
			String openId = response.getString("openid");
			if(!CommonUtils.isEmpty(accessToken) && !CommonUtils.isEmpty(expiresIn) && !CommonUtils.isEmpty(openId)) {
				Tencent tencent = TencentHolder.getTencent(context);
				tencent.setAccessToken(accessToken, expiresIn);
				tencent.setOpenId(openId);
				// These key names must match the ones TencentHolder.getTencent reads back.
				PreferenceUtil.putValueWithPrefs(context, getPrefs(context), "qq_access_token", accessToken);
				PreferenceUtil.putValueWithPrefs(context, getPrefs(context), "qq_expires_in", expiresIn);
				PreferenceUtil.putValueWithPrefs(context, getPrefs(context), "qq_open_id", openId);
			}
		} catch (Exception e) {
		}
	}
}
