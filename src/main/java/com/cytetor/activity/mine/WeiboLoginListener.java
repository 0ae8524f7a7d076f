/*
 * Receives the Weibo OAuth token for LoginActivity. A present, valid token is saved through
 * WeiboAuthManager, and the Weibo user info is requested with source, token and uid; LoginCallback
 * handles the reply.
 */
package com.cytetor.activity.mine;

import android.content.Context;

import com.cytetor.weibo.WeiboAuthManager;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.HashMap;
import java.util.Map;

 class WeiboLoginListener extends com.cytetor.weibo.WeiboLoginListener
{
	final LoginActivity activity;

	WeiboLoginListener(LoginActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onTokenReceived(Oauth2AccessToken mAccessToken)
	{
		// A null or session-invalid token does nothing, so no request or message follows.
		if (mAccessToken != null && mAccessToken.isSessionValid())
		{
			com.cytetor.weibo.WeiboAuthManager.saveToken(activity, mAccessToken);
			Map<String, String> params = new HashMap<String, String>();
			params.put("source", "YOUR_WEIBO_APP_KEY");
			params.put("access_token", mAccessToken.getToken());
			params.put("uid", mAccessToken.getUid());
			activity.postForm(activity, "https://api.weibo.com/2/users/show.json", params);
		}
	}
}
