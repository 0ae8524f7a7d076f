/*
 * Opens a page in a WebView inside the BaseActivity frame, with the title from the text extra and
 * the address from the data extra. Without a connection it shows the no-network page, and with an
 * empty address it only shows a message. Otherwise it configures the WebView and loads the
 * address, passing page events to WebViewClientImpl through CallbackWebViewClient. On destroy the
 * view is cleared with empty HTML.
 */
package com.cytetor.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;
import com.cytetor.webview.CallbackWebViewClient;
import com.cytetor.webview.WebViewCallback;

/**
 *
 * Desc: 通用页面,继承BaseActivity
 * 通过参数text设置标题，通过参数data设置网址，打开指定的WebView页面
 *
 */
public class WebViewActivity extends BaseActivity {

	// WebView
	private WebView webView;
	private String url;

	private final String baseUrl = "http://www.shop.example/index/activity/show/aid/";

	private final String productDetailUrl = "http://www.shop.example/product/detail";
	private final String productIdKey = "pid";
	
	/**
	 * WebView监听
	 */
	private WebViewCallback pageListener = new WebViewClientImpl(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView so the body shows at once instead of the loading page.
		setShowLoadingFirst(false);
		setContentView(R.layout.activity_webview);
		String title = getIntent().getStringExtra("text");
		String uri = getIntent().getStringExtra("data");
		
		if (!CommonUtils.isEmpty(title)) {	// 设置标题
			setTabName(title);
		}
		
		url = uri;
		if (!CommonUtils.isNetworkConnected(this)) {	// 检测网络
			CommonUtils.runInBackground(getString(R.string.tip_no_network), this);
			showNoNetwork();
		}else if(CommonUtils.isEmpty(url)){
			CommonUtils.runInBackground("请求链接为空", this);
		} else {	// 加载页面
			// Every occurrence of the marker is replaced by a percent sign before loading.
			if (url.contains("^*^")) {
				url = url.replace("^*^", "%");
			}
			
			webView = (WebView) findViewById(R.id.webview);
			loadWebPage(webView, pageListener);
		}
	}
	
	/**
	 * Desc:加载网页
	 */
	@SuppressLint("NewApi")
	private void loadWebPage(WebView webView, WebViewCallback listener) {
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new CallbackWebViewClient(listener));
        webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Software rendering is chosen on API level 11 and later, where setLayerType exists.
		if (Build.VERSION.SDK_INT >= 11) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		webView.setWebChromeClient(new WebChromeClientImpl(this));

		webView.loadUrl(url);
	}
	
	@Override
	protected void onDestroy() {
		try{
			// webView is null when no page was loaded, because it is looked up only in the loading
			// branch of onCreate.
			if(webView != null){
				webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			}
		}catch(Exception e){
		}
		super.onDestroy();
	}
}
