package com.cytetor.activity.buy;

import com.cytetor.R;
import com.cytetor.app.CytetorApplication;
import com.cytetor.util.CommonUtils;

class SaveSuccessRunnable implements Runnable {
	final SaveImageRunnable task;
	
	SaveSuccessRunnable(SaveImageRunnable t) {
		task = t;
	}
	
	@Override
	public void run() {
		// Fills the success text with the image folder path from CytetorApplication.
		CommonUtils.runInBackground(String.format(task.activity.getResources().getString(R.string.tip_save_img_success), CytetorApplication.getImgDirPath()), task.activity);
	}
}
