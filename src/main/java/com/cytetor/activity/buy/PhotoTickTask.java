/*
 * Timer task that stores GoodDetailActivity_old's gallery selected position plus one in
 * unusedCounter and posts a what-100001 message to that activity's handler.
 */
package com.cytetor.activity.buy;

import android.os.Message;

import java.util.TimerTask;

class PhotoTickTask extends TimerTask {
	final GoodDetailActivity_old activity;
	
	PhotoTickTask(GoodDetailActivity_old a) {
		activity = a;
	}
	
	@Override
	public void run() {
		Message message = new Message();
		message.what = 100001;
		activity.unusedCounter = activity.gallery.getSelectedItemPosition();
		++activity.unusedCounter;
		activity.handler.sendMessage(message);
	}
}
