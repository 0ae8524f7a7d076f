/*
 * Supplies the event handling that CallbackWebViewClient forwards. shouldOverrideUrlLoading is
 * only called for http and https links, and onPageStarted, onPageFinished and onReceivedError
 * replace the default handling.
 */
package com.cytetor.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * a callback for WebViewClient's methods
 * */
public interface WebViewCallback {
	public boolean shouldOverrideUrlLoading(WebView view, String url);
	/**
	 * 返回 true 时不再调用 WebViewClient 的默认实现
	 * */
	public boolean onLoadResource(WebView view, String url);
	public void onPageStarted(WebView view, String url, Bitmap favicon);
	public void onPageFinished(WebView view, String url);
	public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl);
}
