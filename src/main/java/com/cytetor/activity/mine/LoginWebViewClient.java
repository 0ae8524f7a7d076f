/*
 * Watches navigation in LoginWebActivity's web view. A finished page shows the body. A redirect to
 * the login callback address is caught and its code and state are read from the query. The code is
 * posted for login only when the state matches the activity's authState.
 */
package com.cytetor.activity.mine;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytetor.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

 class LoginWebViewClient extends WebViewClient
{
	final LoginWebActivity activity;

	LoginWebViewClient(LoginWebActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onLoadResource(WebView view, String url)
	{
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		activity.showBody();
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
	{
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url)
	{
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		String decodeUrl = url;
		try
		{
			// The URL is decoded as UTF-8 before matching, and the default handling also receives
			// the decoded form.
			decodeUrl = URLDecoder.decode(url, "UTF-8");
			if (decodeUrl.startsWith("http://www.shop.example/toutiaologin/callback"))
			{
				ArrayList<String> keys = new ArrayList<String>();
				keys.add("code");
				keys.add("state");
				HashMap<String, String> map = CommonUtils.parseUrlParams(decodeUrl, keys);
				// A missing or empty code or state falls through to default loading of the decoded
				// URL.
				if (map != null && map.size() > 0)
				{
					String code = map.get("code");
					String state = map.get("state");
					// only accept the callback when the returned state is the one this page sent
					if (!CommonUtils.isEmpty(code) && !CommonUtils.isEmpty(state)
							&& activity.authState.equals(state))
					{
						activity.postLoginCode(code);
						// Returning true stops the web view from loading the callback page itself.
						return true;
					}
				}
			}
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return super.shouldOverrideUrlLoading(view, decodeUrl);
	}
}
