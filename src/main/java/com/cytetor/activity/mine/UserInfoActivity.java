/*
 * Lets the user edit nickname and sex. onCreate first creates a Volley queue and fetches
 * ApiClient, then sets the layout, then sets up a title bar whose Save action is NicknameUpdater.
 * The form is filled from LoginSession. sendRequest posts a JSON request whose reply goes to
 * UserInfoResponseListener, which reads this activity's fields to update the stored profile and
 * close the screen.
 */
package com.cytetor.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.f.LoginSession;
import com.cytetor.activity.BaseActivity;
import com.cytetor.api.ApiClient;
import com.cytetor.api.ResultCallback;
import com.cytetor.d.CallbackDispatcher;

import java.util.Map;

public class UserInfoActivity extends BaseActivity {
	private RequestQueue requestQueue;
	private ApiClient requestManager;

	EditText nicknameEdit;
	String nickname;
	private RadioGroup sexGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Can run before setContentView because it only creates request objects and touches no
		// views.
		initTitleBar();
		setShowLoadingFirst(false);
		setContentView(R.layout.activity_userinfo);

		initStatusViews();
		// Must come after setContentView, because it looks up the form views.
		refreshCartCount();
	}

	/**
	 * 初始化标题栏
	 */
	private void initStatusViews() {

		setTabName(getString(R.string.userinfo_text_title));
		setRightTitle("保存");
		setLeftClickAction((Runnable) null);
		setRightClickAction(new NicknameUpdater(this));

	}


	/**
	 * 初始化网络请求
	 */
	private void initTitleBar() {
		requestQueue = Volley.newRequestQueue(this);
		requestManager = ApiClient.getInstance();
	}

	private void refreshCartCount() {
		nicknameEdit = (EditText) findViewById(R.id.userinfo_et_nickname);
		nickname = LoginSession.getNickName(this);
		nicknameEdit.setText(nickname);

		sexGroup = (RadioGroup) findViewById(R.id.userinfo_radiogroup_sex);
		final RadioButton feminine = (RadioButton) findViewById(R.id.userinfo_radioButton_female);
		final RadioButton masculine = (RadioButton) findViewById(R.id.userinfo_radioButton_male);
		sex = LoginSession.getSex(this);
		// A stored sex of "0" checks the female button; any other value, including blank, checks
		// male. sex must be non-null, since trim() is called on it.
		if ("0".equalsIgnoreCase(sex.trim())) {
			feminine.setChecked(true);
		} else {
			masculine.setChecked(true);
		}

	}

	String signature;
	String region;
	String sex;

	/* 获取性别 */
	final int getSelectedSex() {
		// Returns 1 only when the male button is checked. Female or no selection gives 0.
		int i = 0;
		switch (sexGroup.getCheckedRadioButtonId()) {
		case R.id.userinfo_radioButton_male: {
			i = 1;
			break;
		}
		}
		return i;
	}

	/* 发送请求 */
	public void sendRequest(Context context, String url, Map<String, String> map) {
		// Volley's start() stops and relaunches the queue's dispatchers, which then process the
		// request just added.
		requestQueue.add(requestManager.createJsonPostRequestWithCallback(url, map, responseListener));
		requestQueue.start();
	}

	private ResultCallback responseListener = new UserInfoResponseListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the CallbackDispatcher message listener and then stops the queue's dispatcher
		// threads.
		CallbackDispatcher.getInstance().clearMessageListener();
		requestQueue.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
