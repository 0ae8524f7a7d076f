/*
 * Runs on the main looper and turns the listener's messages into notification changes: 10001
 * redraws progress, 10002 launches the APK installer and posts a finished notification, 10003
 * cancels the notification. It reads the notification, builder and manager straight from
 * UpdateService fields.
 */
package com.cytetor.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cytetor.R;
import com.cytetor.app.CytetorApplication;

import java.io.File;

class UpdateServiceHandler extends Handler {
	final UpdateService service;

	UpdateServiceHandler(UpdateService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages arriving before showDownloadNotification has created a builder are dropped.
		if (service.notificationBuilder == null) {
			return;
		}
		switch (msg.what) {
		// download progress update
		case 10001: {
			System.out.println("update progress = " + msg.obj);
			// Both the builder and the already-built notification's contentView are updated, but
			// only the built notification is re-posted, so the custom layout is what shows the new
			// percentage.
			service.notificationBuilder.setProgress(100,
					(Integer) msg.obj, false);
			service.notificationBuilder
					.setContentText((Integer) msg.obj + "%");
			service.notification.contentView.setProgressBar(R.id.pb, 100, (Integer) msg.obj, false);
			service.notification.contentView.setTextViewText(R.id.down_progress,  (Integer) msg.obj + "%");
			service.notificationManager.notify(
					R.id.notification_id,
					service.notification);
			break;
		}
		// download finished: launch the installer
		case 10002: {
			service.notificationManager
					.cancel(R.id.notification_id);
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(
					Uri.fromFile(new File(CytetorApplication
									.getApkPath())),
					"application/vnd.android.package-archive");
			// The installer opens before the finished notification is posted; that notification's
			// content intent reuses the same install intent, so tapping it opens the installer
			// again.
			service.startActivity(intent);
			service.showDownloadFinishedNotification();
			PendingIntent contentIntent = PendingIntent
					.getActivity(service, 0,
							intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
			service.notificationBuilder
					.setContentIntent(contentIntent);
			service.notificationManager.notify(
					R.id.notification_id,
					service.notificationBuilder
							.build());
			// The finished notification is removed 300 ms later.
			service.handler.sendEmptyMessageDelayed(10003, 300);
			
			break;
		}
		// remove the notification
		case 10003:
			service.notificationManager.cancel(R.id.notification_id);
			break;
		default:
			break;
		}
	}

}
