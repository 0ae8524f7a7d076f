/*
 * Reads the user directory size off the main thread through StorageUtils2.getFileSizeMb and stores
 * it in the activity's cacheSize. It then posts the size to the activity's handler as message
 * 10001, under the same key that CacheSizeHandler reads back.
 */
package com.cytetor.activity.mine;

import android.os.Bundle;
import android.os.Message;

import com.cytetor.app.CytetorApplication;
import com.cytetor.util.StorageUtils2;

class CacheSizeTask implements Runnable {
	final SettingActivity settingActivity;
    CacheSizeTask(SettingActivity settingActivity){
    	this.settingActivity = settingActivity;
    }
	@Override
	public void run() {
		settingActivity.cacheSize = StorageUtils2.getFileSizeMb(CytetorApplication.getUserDirPath());
		Message msg = settingActivity.handler.obtainMessage();
		msg.what = 10001;
		Bundle data = new Bundle();
		data.putDouble("cache_filesize", settingActivity.cacheSize);
		msg.setData(data);
		settingActivity.handler.sendMessage(msg);
	}
}
