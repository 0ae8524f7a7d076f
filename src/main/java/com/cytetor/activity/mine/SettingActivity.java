/*
 * Drives the settings screen: the push switch, cache size and wipe, feedback and about pages,
 * update check and logout. onCreate sets the title and binds views, then starts a background
 * cache-size read whose result returns through handler as message 10001. A wipe runs
 * ClearCacheTask, which answers with 10002. Clicks reach onClickEvent and are told apart by view
 * id. The logout dialog runs LogoutTask when dismissed, and update checks report to
 * UpgradeCallbackImpl.
 */
package com.cytetor.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.f.LoginSession;
import com.cytetor.activity.BaseActivity;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.ConfirmDialogBean;
import com.cytetor.fragment.TimedDialogFragment;
import com.cytetor.jpush.PushHelper;
import com.cytetor.d.UpgradeListener;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.DialogFactory;
import com.cytetor.util.ToastUtils;

/**
 * 设置页面，关于，意见反馈，清空缓存页面
 * 
 */
public class SettingActivity extends BaseActivity{

	private TextView notificationState;
	private TextView notificationAlt;
	/**
	 * Written by CacheSizeHandler, so it must be bound before the first size message. onCreate
	 * therefore calls initTitleBar before refreshCartCount starts the task.
	 */
	TextView cacheSizeText;
	private TextView versionText;
	private CheckBox switchCheckBox;
	private ImageView switchImage;

	private LinearLayout wipeCacheLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout aboutLayout;
	private LinearLayout versionUpdateLayout;

	/**
	 * Same number as the message code CacheSizeTask sends and CacheSizeHandler switches on. The
	 * next field matches ClearCacheTask's code the same way.
	 */
	private final int CACHE_SIZE_MSG = 10001;
	private final int CLEAR_CACHE_MSG = 10002;

	/**
	 * Matches the bundle key that CacheSizeTask writes and CacheSizeHandler reads.
	 */
	private final String CACHE_SIZE_KEY = "cache_filesize";
	ImageView updateDot;

	private boolean pushEnabled = true;
	/**
	 * A boxed Double that is set by worker threads and the handler. The cacheSize > 0 check
	 * unboxes it, so it must never be null.
	 */
	Double cacheSize = 0d;
	/**
	 * Built with the activity on the main thread, so handleMessage runs there and may update
	 * cacheSizeText.
	 */
	Handler handler = new CacheSizeHandler(this);

	/* 设置推送开关的显示状态 */
	private void setSwitchState(Boolean open) {
		// Looks the view up lazily, so the switch can be drawn even if this runs before
		// initTitleBar binds it.
		if (switchImage == null) {
			switchImage = (ImageView) findViewById(R.id.setting_imgv_switch);
		}
		if (open) {
			switchImage.setImageResource(R.drawable.switch_on_blue);
		} else {
			switchImage.setImageResource(R.drawable.switch_off_gray);
		}
	}

	private void showLogoutDialog(int ID) {
		ConfirmDialogBean data = new ConfirmDialogBean();
		data.setMessage("您确定退出登录吗？");
		data.setLeftBtnTip("确定");
		data.setRightBtnTip("取消");
		// 10002 here is a DialogFactory dialog type passed to DialogFactory, not a handler
		// message. A null fragment means no dialog is shown and logout never runs.
		TimedDialogFragment fragment = DialogFactory.showDialog(10002, data);
		if (fragment != null) {
			fragment.setDismissAction(new LogoutTask(this));
			fragment.show(getSupportFragmentManager(), "");
		}
	}


	/* 初始化页面 */
	private void initStatusViews() {
		setTabName(getString(R.string.setting_text_setting));
		setLeftClickAction((Runnable) null);
	}

	/* 初始化控件 */
	private void initTitleBar() {
		notificationState = (TextView) findViewById(R.id.setting_tv_notifaction_state);
		notificationAlt = (TextView) findViewById(R.id.setting_tv_notifaction_alt);
		switchImage = (ImageView) findViewById(R.id.setting_imgv_switch);
		switchCheckBox = (CheckBox) findViewById(R.id.cb_switch_btn);
		// The hidden checkbox holds the switch's state, so it starts from the stored one.
		switchCheckBox.setChecked(PushHelper.isJPushEnabled());
		wipeCacheLayout = (LinearLayout) findViewById(R.id.ll_setting_wipecache);
		feedbackLayout = (LinearLayout) findViewById(R.id.ll_setting_feedback);
		aboutLayout = (LinearLayout) findViewById(R.id.ll_setting_about);
		versionUpdateLayout = (LinearLayout) findViewById(R.id.ll_setting_versioneupdate);
		setSwitchState(PushHelper.isJPushEnabled());
		cacheSizeText = (TextView) findViewById(R.id.setting_tv_cachesize);
		versionText = (TextView) findViewById(R.id.setting_tv_version);
		updateDot = (ImageView) findViewById(R.id.setting_imgv_versionstate);
		// Stays hidden unless onCreate or UpgradeCallbackImpl finds that an update is available.
		updateDot.setVisibility(View.INVISIBLE);

		/* 设置是否可退出登录 */
		View exitBtn = findViewById(R.id.setting_btn_exitapp);
		// The logout button is shown only to a logged-in user.
		if (LoginSession.isLoggedIn(this)) {
			exitBtn.setVisibility(View.VISIBLE);
		} else {
			exitBtn.setVisibility(View.GONE);
		}
	}

	/* 读取缓存大小并显示版本号 */
	private void refreshCartCount() {
		// 获取当前缓存大小

		CacheSizeTask task = new CacheSizeTask(this);
		new Thread(task).start();
		// 获取当前版本号
		if (Constant.isTestMode()) {
			versionText.setText(getString(R.string.setting_tab_version, CommonUtils.getVersionCode(this)));
		} else {
			versionText.setText(getString(R.string.setting_tab_version, CommonUtils.getVersionName(this)));
		}
	}

	/* 响应用户的触屏事件 */
	public void onClickEvent(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.setting_imgv_switch: {
			// The image is drawn from the negated state before the box flips, so both end in the
			// same new state, which is then saved. For example, a checked box gives the off image,
			// the box becomes unchecked, and push is set to false.
			setSwitchState(!switchCheckBox.isChecked());
			switchCheckBox.setChecked(!switchCheckBox.isChecked());
			PushHelper.setJPushState(switchCheckBox.isChecked());
			break;
		}
		case R.id.ll_setting_wipecache:// 清除缓存

			// cacheSize stays 0 until the size task reports, so a tap before then, or right after
			// a wipe, only shows the nothing-to-clear toast.
			if (cacheSize > 0) {
				ClearCacheTask fileSizeTask = new ClearCacheTask(this);
				new Thread(fileSizeTask).start();
			} else {
				ToastUtils.showToastSafely(this, getString(R.string.setting_clear_undo));
			}
			break;
		case R.id.ll_setting_feedback:// 反馈页面
			intent.setClass(this, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_setting_about:// 关于我们页面
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_setting_versioneupdate:// 检查更新
			CytetorApplication.checkUpdate(updateCallback);
			break;
		case R.id.setting_btn_exitapp:// 退出登录
			showLogoutDialog(100);
			break;
		}

	}


	
	private UpgradeListener updateCallback = new UpgradeCallbackImpl(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowLoadingFirst(false);
		setContentView(R.layout.activity_setting);
		initStatusViews();
		initTitleBar();
		refreshCartCount();

		// When an upgrade result is already stored and reports an update, the dot is shown without
		// running a new check.
		if (CytetorApplication.upgradeResult != null && !CytetorApplication.upgradeResult.result.noUpdate)
			updateDot.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		updateCallback = null;
	}

}
