/*
 * Receives update-check results for the settings screen. With no update, it toasts that the app is
 * already current. Otherwise it lights the update dot and shows the update dialog that
 * DialogFactory builds from the message.
 */
package com.cytetor.activity.mine;

import android.view.View;

import com.cytetor.R;
import com.cytetor.bean.http.update.protocol.UpgradeMsg;
import com.cytetor.d.UpgradeListener;
import com.cytetor.util.DialogFactory;
import com.cytetor.util.ToastUtils;

class UpgradeCallbackImpl implements UpgradeListener {
	final SettingActivity settingActivity;
    UpgradeCallbackImpl(SettingActivity settingActivity){
    	this.settingActivity = settingActivity;
    }
	@Override
	public void onUpgrade(UpgradeMsg msg) {
		if (msg.noUpdate) {
			ToastUtils.showToastSafely(settingActivity, settingActivity.getString(R.string.setting_aleady_new));
		} else {
			// 显示更新信息
			settingActivity.updateDot.setVisibility(View.VISIBLE);
			DialogFactory.showDialog(10000, msg).show(settingActivity.getSupportFragmentManager(), "update_dialog");
		}
	}
}
