/*
 * WebViewCallback for WebViewActivity that turns two kinds of link into native screens.
 * shouldOverrideUrlLoading URL-decodes the address and sends activity-show links that carry an id
 * to the brand group list. It sends product-detail links to the goods detail screen using their
 * pid. Both cases record an analytics event and return true, while any other URL or any exception
 * returns false. onPageStarted only logs, and the remaining callbacks do nothing or return false.
 */
package com.cytetor.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.TemaiLog;
import com.cytetor.webview.WebViewCallback;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

class WebViewClientImpl implements WebViewCallback {

	final WebViewActivity activity;

	WebViewClientImpl(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap fav) {
		TemaiLog.logErrorWithTag("Webview",
				"shouldOverrideUrlLoading url = " + url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			// Decoding before matching lets percent-encoded prefixes and ids match; a malformed
			// escape throws, lands in the catch and returns false.
			url = URLDecoder.decode(url, "UTF-8");
			if (url.startsWith("http://www.mall.example/index/activity/show/aid/")) {
				int t = url.indexOf("?");
				// without a query string the id runs to the end of the url
				int end = t < 0 ? url.length() : t;
				String aid = url.substring(
						"http://www.mall.example/index/activity/show/aid/".length(), end);
				// An empty id falls through to the final return false without opening anything.
				if (!CommonUtils.isEmpty(aid)) {
					ActivityLauncher.openBrandGroupList(activity, aid);
					MobclickAgent.onEvent(activity, "evaluation_page_detail_buy");
					return true;
				}

			} else if (url.startsWith("http://www.mall.example/product/detail")) {
				ArrayList<String> paramList = new ArrayList<String>();
				paramList.add("pid");
				HashMap<String, String> map = CommonUtils.parseUrlParams(url,
						paramList);
				// If the parsed map has no pid entry, productId is null and is passed on
				// unchanged.
				String productId = map.get("pid");
				ActivityLauncher.openGoodDetail(activity, productId);
				MobclickAgent.onEvent(activity, "evaluation_page_detail_buy");
				return true;
			}
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("Webview",
					"shouldOverrideUrlLoading url = " + url);
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public boolean onLoadResource(WebView view, String url) {
		return false;
	}

}
