/*
 * Relays download callbacks to the update service's handler as messages: 10001 carries a
 * whole-number percentage in obj, 10002 signals completion, and 10003 asks for the notification to
 * be removed, while onStart sends nothing.
 */
package com.cytetor.service;

import android.os.Message;

import com.cytetor.lib.ProgressListener;

class DownloadProgressListener implements ProgressListener{
	final UpdateService service;

	DownloadProgressListener(UpdateService service) {
		this.service = service;
	}

	@Override
	public void onStart(long totalLength) {
		
	}

	@Override
	public void onSpeed(long speed, float rate, float avgSpeed) {
		Message msg = Message.obtain();
		msg.what = 10001;
		// rate is scaled by 100 and truncated, e.g. 0.456 gives 45.
		msg.obj = (int)(rate * 100);
		service.handler.sendMessage(msg);
	}

	@Override
	public void onProgress(long curProgress, long totalProgress) {
		Message msg = Message.obtain();
		msg.what = 10001;
		// A total of zero or less reports 0 and avoids dividing by zero; e.g. 300 of 1200 bytes
		// gives 300 * 100 / 1200 = 25.
		msg.obj = totalProgress > 0 ? (int) (curProgress * 100 / totalProgress) : 0;
		service.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(String messages) {
		// The download stopped, so its ongoing notification is removed.
		service.handler.sendEmptyMessage(10003);
	}

	@Override
	public void onFinish(long useTime) {
		Message msg = Message.obtain();
		msg.what = 10002;
		service.handler.sendMessage(msg);
	}
}
