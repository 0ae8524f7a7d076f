/*
 * Clears the Universal Image Loader disc cache on the thread SettingActivity starts for it. It
 * then sends message 10002 so the screen resets the shown size and reports success.
 */
package com.cytetor.activity.mine;

import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;

class ClearCacheTask implements Runnable {
	final SettingActivity settingActivity;
    ClearCacheTask(SettingActivity settingActivity){
    	this.settingActivity = settingActivity;
    }
	@Override
	public void run() {

		ImageLoader.getInstance().getDiscCache().clear();
		Message msg = settingActivity.handler.obtainMessage();
		msg.what = 10002;
		settingActivity.handler.sendMessage(msg);
	}
}
