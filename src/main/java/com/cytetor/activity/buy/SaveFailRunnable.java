/*
 * Posted when the current photo view has no drawable to save; passes the save-failed message to
 * CommonUtils.runInBackground.
 */
package com.cytetor.activity.buy;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;

class SaveFailRunnable implements Runnable {
	final SaveImageRunnable task;
	
	SaveFailRunnable(SaveImageRunnable t) {
		task = t;
	}
	
	@Override
	public void run() {
		CommonUtils.runInBackground(task.activity.getResources().getString(R.string.tip_save_img_fail), task.activity);
	}
}
