/*
 * Gives LoginWebActivity's web view a chrome client. JavaScript alerts keep the default handling,
 * and progress updates are dropped.
 */
package com.cytetor.activity.mine;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

 class LoginWebChromeClient extends WebChromeClient
{
	final LoginWebActivity activity;

	LoginWebChromeClient(LoginWebActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result)
	{
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
	}
}
