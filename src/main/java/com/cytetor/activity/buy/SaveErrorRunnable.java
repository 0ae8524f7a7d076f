/*
 * Posted to the photo viewer's handler after the save thread threw; passes the save-failed message
 * to CommonUtils.runInBackground.
 */
package com.cytetor.activity.buy;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;

class SaveErrorRunnable implements Runnable {
	final SaveImageRunnable task;
	
	SaveErrorRunnable(SaveImageRunnable t) {
		task = t;
	}
	
	@Override
	public void run() {
		CommonUtils.runInBackground(task.activity.getResources().getString(R.string.tip_save_img_fail), task.activity);
	}
}
