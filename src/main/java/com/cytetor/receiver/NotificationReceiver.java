/*
 * Dispatches notification button broadcasts by their button_id extra. Id 1 forwards the click to
 * the ImageDownloader singleton; a missing extra reads as 0 and, like any other id, is ignored.
 */
package com.cytetor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytetor.lib.ImageDownloader;

/**
 * 处理通知事件
 */
public class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		int id = intent.getIntExtra("button_id", 0);
		switch (id) {
		case 1:
			ImageDownloader.getInstance().onNotificationButtonClick();
			break;

		default:
			break;
		}
	}
}
