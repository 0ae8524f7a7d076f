/*
 * Login screen offering several third-party sign-ins and a web login. Each login view runs its own
 * authorization, and the listener classes built with this activity can reach postLoginData,
 * loginWithQq and the request helpers. Those helpers queue work on one Volley queue through the
 * ApiClient, whose listener here is LoginCallback. Authorization codes from CallbackDispatcher
 * arrive in onMessage. Web login runs in LoginWebActivity, started for a result. An optional
 * "from" extra makes onResume start the matching login once.
 */
package com.cytetor.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.f.LoginSession;
import com.cytetor.activity.BaseActivity;
import com.cytetor.api.ApiClient;
import com.cytetor.api.ResultCallback;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.d.MessageListener;
import com.cytetor.qq.AuthListener;
import com.cytetor.qq.QQLoginView;
import com.cytetor.qq.TencentHolder;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.ToastUtils;
import com.cytetor.weibo.WeiboAuthManager;
import com.cytetor.weibo.WeiboLoginView;
import com.cytetor.wxapi.WXLoginView;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements MessageListener {

	private ApiClient apiClient;

	private WeiboLoginView weiboLoginView;
	private RequestQueue requestQueue;
	private AuthListener qqLoginListener;
	private QQLoginView qqLoginView;
	private UserInfo qqUserInfo;
	private Tencent tencent;

	/**
	 * Identifies the LoginWebActivity launch when its result comes back.
	 */
	private final int requestCode = 8001;
	// 调起方指定的第三方登录方式，onResume 时自动触发对应的登录
	private String fromSource = null;

	private WXLoginView wxLoginView;

	private final ResultCallback callback = new LoginCallback(this);

	/**
	 * Sends the collected user JSON to the register endpoint, with the device IP and the login
	 * type as a decimal string; for example, 2 becomes "2".
	 */
	void postLoginData(int loginType, String json) {
		Map<String, String> params = new HashMap<>();
		params.put("type", loginType + "");
		params.put("json", json);
		params.put("ip", CommonUtils.getIpAddress(this));

		requestQueue.add(apiClient.createJsonPostRequest(
				Constant.registerUrl, params));
		requestQueue.start();

	}

	

	/**
	 * Requires a valid session. tencent is looked up lazily, and if none exists or its session has
	 * expired, the user is told to log in again and nothing is requested. Otherwise the user-info
	 * request runs with a listener that also carries the given json.
	 */
	void loginWithQq(JSONObject json) {
		QqLoginWithJsonListener listener;
		if (tencent == null) {
			tencent = TencentHolder.getTencent(this);
		}
		if (tencent == null || !tencent.isSessionValid()) {
			ToastUtils.showToastWithDuration(this, " 请重新登录！", 1000);
			return;
		}
		listener = new QqLoginWithJsonListener(this, this, json);
		qqUserInfo = new UserInfo(this, tencent.getQQToken());
		qqUserInfo.getUserInfo(listener);

	}

	/**
	 * Runs before setContentView in onCreate and touches no views. Every request helper depends on
	 * it, because it creates the queue and registers the listeners.
	 */
	private void initStatusViews() {
		
		CallbackDispatcher.getInstance().setMessageListener(this);

		requestQueue = Volley.newRequestQueue(this);
		apiClient = ApiClient.getInstance();
		apiClient.setListener(callback);
		tencent = TencentHolder.getTencent(this);
		

	}

	/**
	 * Despite its name, this binds the three login views; find_iv_weixin gets no listener here.
	 */
	private void initTitleBar() {
		qqLoginView = (QQLoginView) findViewById(R.id.find_iv_qq);
		qqLoginListener = new QqLoginListener(this, this);
		qqLoginView.setQQLoginListerner(qqLoginListener);

		weiboLoginView = (WeiboLoginView) findViewById(R.id.find_iv_weibo);
		weiboLoginView.setWeiboLoginListerner(new WeiboLoginListener(this,
				this));

		wxLoginView = (WXLoginView) findViewById(R.id.find_iv_weixin);
	}

	/**
	 * postForm goes through createGetRequest, while getForm goes through createRequest.
	 */
	public void postForm(Context context, String url, Map<String, String> params) {
		requestQueue.add(apiClient.createGetRequest(url, params));
		requestQueue.start();
	}

	public void getForm(Context context, String url, Map<String, String> params) {
		requestQueue.add(apiClient.createRequest(url, params));
		requestQueue.start();
	}

	@Override
	public void onMessage(String oAuthCode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", "YOUR_WEIXIN_APP_ID");
		params.put("secret", "YOUR_WEIXIN_APP_SECRET");
		params.put("code", oAuthCode);
		params.put("grant_type", "authorization_code");
		postForm(this, "https://api.weixin.qq.com/sns/oauth2/access_token", params);
	}

	public void requestWeiboUserInfo(String apiMethod) {
		requestQueue.add(apiClient.createRequest(apiMethod, null));
		requestQueue.start();
	}

	public void requestWeixinUserInfo(String requestUrl) {
		requestQueue.add(apiClient.createRequest(requestUrl, null));
		requestQueue.start();
	}

	@Override
	protected void onActivityResult(int requestCode1, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode1, resultCode, data);

		// The request that started LoginWebActivity. Any result closes this screen with RESULT_OK.
		if (requestCode1 == requestCode) {
			setResult(RESULT_OK);
			this.finish();
		}
		// These checks are independent of each other, and WeiboAuthManager.handleAuthResult below
		// receives every result whatever its codes.
		if (requestCode1 == 10100 && resultCode == 10101) {
			Tencent.handleResultData(data, qqLoginListener);
		}
		// SSO 授权回调
		if (weiboLoginView == null) {
			weiboLoginView = (WeiboLoginView) findViewById(R.id.find_iv_weibo);
		}
		WeiboAuthManager.handleAuthResult(requestCode1, resultCode, data);

	}

	@Override
	public void onBackPressed() {
		// Super is not called. The result is set to cancelled before finishing, and then the
		// screen slides out.
		setResult(RESULT_CANCELED);
		finish();
		this.overridePendingTransition(R.anim.push_bottom_stay,
				R.anim.push_bottom_out);
	}

	/**
	 * The find_iv_qq and find_iv_weixin cases cast v, so callers must pass those exact views, as
	 * onResume does. The find_iv_weibo case uses the stored field instead.
	 */
	public void onClickEvent_login(View v) {
		switch (v.getId()) {
		case R.id.find_iv_close:
			onBackPressed();
			break;
		case R.id.find_iv_toutiao:
			Intent intent = new Intent();
			intent.setClass(this, LoginWebActivity.class);
			startActivityForResult(intent, requestCode);
			break;
		case R.id.find_iv_weibo:
			weiboLoginView.onClick(v);
			break;
		case R.id.find_iv_qq:
			((QQLoginView) v).onClick(v);
			break;
		case R.id.find_iv_weixin:
			((WXLoginView) v).onClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			fromSource = intent.getStringExtra("from");
		}
		initStatusViews();
		this.setShowLoadingFirst(false);
		setContentView(R.layout.activity_login);
		// Hidden after setContentView so the login layout shows without the title bar.
		titleContainer.setVisibility(View.GONE);
		initTitleBar();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the dispatcher's listener keeps later authorization codes from reaching this
		// destroyed screen.
		CallbackDispatcher.getInstance().clearMessageListener();
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!CommonUtils.isEmpty(fromSource)) {
			// Cases follow the values resolveLoginType returns; any other value starts nothing.
			int loginType = LoginSession.resolveLoginType(this, fromSource);
			switch (loginType) {
			case 0: // QQ
				onClickEvent_login(qqLoginView);
				break;
			case 1: // 微博
				onClickEvent_login(weiboLoginView);
				break;
			case 2: // 微信
				onClickEvent_login(wxLoginView);
				break;
			}
			// Cleared so the automatic login runs once and not again on each return to this
			// screen, such as after an authorization screen closes.
			fromSource = null;
		}

	}

}
