/*
 * Forwards WebViewClient events to an optional WebViewCallback. With a callback set, the callback
 * replaces the default handling; without one, each event falls back to WebViewClient. SSL errors
 * and links that are not http or https are handled here no matter what callback is set.
 */
package com.cytetor.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CallbackWebViewClient extends WebViewClient {
	private WebViewCallback callback = null;

	public CallbackWebViewClient() {
	}

	public CallbackWebViewClient(WebViewCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		if (null != callback && callback.onLoadResource(view, url)) {
			return;
		} else {
			super.onLoadResource(view, url);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (null != callback) {
			callback.onPageFinished(view, url);
		} else {
			super.onPageFinished(view, url);

		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (null != callback) {
			callback.onPageStarted(view, url, favicon);
		} else {
			super.onPageStarted(view, url, favicon);

		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		if (null != callback) {
			callback.onReceivedError(view, errorCode, description, failingUrl);
		} else {
			super.onReceivedError(view, errorCode, description, failingUrl);

		}
	}

	@SuppressLint("Override")
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Every SSL error cancels the load, and the callback is not consulted.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Only the scheme check uses the lowercased copy; the callback still receives url as
		// given.
		String lowerUrl = url.toLowerCase();// 有可能大小写混合
		if (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")) {
			if (callback != null)
				return callback.shouldOverrideUrlLoading(view, url);
			// Returning false lets the WebView load the link itself.
			return false;
		} else {
			// 非 http(s) 链接不在 WebView 中加载
			return true;
		}
	}
}
