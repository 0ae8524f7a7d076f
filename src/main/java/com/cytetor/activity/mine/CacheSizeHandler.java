/*
 * Shows results from the settings screen's background tasks. Message 10001 carries the computed
 * cache size in its data bundle, and the size label shows it. Message 10002 follows a cache wipe:
 * it zeroes the stored size, shows a success toast and displays 0.
 */
package com.cytetor.activity.mine;

import android.os.Handler;
import android.os.Message;

import com.cytetor.R;
import com.cytetor.util.ToastUtils;

class CacheSizeHandler extends Handler {
     final SettingActivity settingActivity;
	CacheSizeHandler(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10001:
			
			if (msg != null) {
				settingActivity.cacheSizeText.setText(settingActivity.getString(R.string.setting_tab_cachesize, msg.getData()
						.get("cache_filesize")));
			}
			break;
		case 10002:
			// Resetting cacheSize means a later tap on the wipe row shows the nothing-to-clear
			// toast instead of starting another wipe.
			settingActivity.cacheSize = 0.0;
			ToastUtils.showToastSafely(settingActivity, settingActivity.getString(R.string.setting_clear_cache_success));
			settingActivity.cacheSizeText.setText(settingActivity.getString(R.string.setting_tab_cachesize, 0));
			break;

		}
	}
}
