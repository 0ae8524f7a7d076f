/*
 * Web login: a WebView loads an authorization page that OAuthUrlBuilder builds with a random
 * state, and LoginWebViewClient and LoginWebChromeClient, built with this activity, handle its
 * pages. postLoginCode and the fetch helpers queue requests on this screen's own Volley queue
 * through the ApiClient, whose listener here is LoginWebCallback. onDestroy wipes the WebView's
 * cache and cookies, clears the dispatcher's listener and stops the queue.
 */
package com.cytetor.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.api.ApiClient;
import com.cytetor.api.ResultCallback;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.e.OAuthUrlBuilder;
import com.cytetor.util.Constant;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginWebActivity extends BaseActivity {
	private WebView webView;
	private String loginUrl;
	/** Sent with the authorization request; the callback is accepted only when it comes back. */
	final String authState = UUID.randomUUID().toString();
	private RequestQueue requestQueue;
	private ApiClient apiClient;
	/**
	 * Field initializers run before onCreate, so the client already exists when initTitleBar
	 * attaches it.
	 */
	private WebViewClient webViewClient = new LoginWebViewClient(this);


	private final ResultCallback callback = new LoginWebCallback(this);
	

	/**
	 * Posts the code as JSON to the login endpoint; the reply goes to LoginWebCallback.
	 */
	void postLoginCode(String code) {
		Map<String, String> params = new HashMap<>();
		params.put("code", code);
		requestQueue.add(apiClient.createJsonPostRequest(Constant.loginUrl, params));
		requestQueue.start();
	}
	
	

	private void initStatusViews() {
		// The URL must exist before initTitleBar loads it, so onCreate runs this method first.
		loginUrl = OAuthUrlBuilder.buildAuthUrl(authState);
		requestQueue  = Volley.newRequestQueue(this);
		apiClient = ApiClient.getInstance();
		apiClient.setListener(callback);
	}
	
	/**
	 * Despite its name, this configures and loads the WebView. loadUrl comes last so the first
	 * page already uses these settings and clients.
	 */
	private void initTitleBar() {
		webView = (WebView) findViewById(R.id.webview);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); // 设置网页内得滚滚条属性
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 设置允许JS打开新窗口
		webView.getSettings().setJavaScriptEnabled(true); // 允许执行js代码
		webView.setWebViewClient(webViewClient);

		// 允许使用手势缩放
		webView.getSettings().setSupportZoom(true);
		// 启用内置缩放控件
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不采用缓存
		webView.setWebChromeClient(new LoginWebChromeClient(this));
		webView.loadUrl(loginUrl);
	}
	

	public void fetchWeixinToken(String afterAuthUrl) {
		requestQueue.add(apiClient.createRequest(afterAuthUrl, null));
		requestQueue.start();
	}
	
	public void fetchWeixinUserInfo(String requestUrl) {
		requestQueue.add(apiClient.createRequest(requestUrl, null));
		requestQueue.start();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}


	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
		this.overridePendingTransition(R.anim.push_bottom_stay,
				R.anim.push_bottom_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setShowLoadingFirst(true);
		setContentView(R.layout.activity_webview);
		initStatusViews();
        initTitleBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the cache and all cookies means the next login starts with no session left in
		// the WebView.
		if(webView != null){
			webView.clearCache(true);
	        CookieManager cookieManager = CookieManager.getInstance();
	        cookieManager.removeSessionCookie();
	        cookieManager.removeAllCookie();
		}
		
		CallbackDispatcher.getInstance().clearMessageListener();
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the page history. On the first page it falls through to default
		// handling, which ends in onBackPressed and a cancelled result.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

}
