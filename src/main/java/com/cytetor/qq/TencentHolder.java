/*
 * Holds one shared Tencent instance, created on first use. Every getTencent call reapplies the
 * token, expiry and open id that QQAuthStore.saveToken stored, but only when all three are
 * non-empty.
 */
package com.cytetor.qq;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tauth.Tencent;

public class TencentHolder {

	public static Tencent tencent;
	/**
	 * 获取分享的实例，并且设置上次登录的accessToken
	 */
	public static Tencent getTencent(Context context) {
		if(tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		}
		String accessToken = (String) QQAuthStore.getValue(context, "qq_access_token", "");
		String expiresIn = (String) QQAuthStore.getValue(context, "qq_expires_in", "");
		String openId = (String) QQAuthStore.getValue(context, "qq_open_id", "");
		if(!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {
			tencent.setAccessToken(accessToken, expiresIn);
			tencent.setOpenId(openId);
		}
		return tencent;
		
	}
}
