/*
 * Background service that dispatches on the start intent's action: login sync uploads the stored
 * cart, app init fires several application-level refreshes, one action refreshes counts, another
 * syncs a cart bean from the extras, and any other intent with a url downloads an APK. The
 * download path creates an UpdateServiceHandler on the main looper, shows an ongoing progress
 * notification, then starts the download with DownloadProgressListener, whose messages reach that
 * handler. The handler edits notification, notificationBuilder and notificationManager, which live
 * here as package-private fields, and on completion calls back into
 * showDownloadFinishedNotification. Cart upload results return through UpdateServiceCallback.
 */
package com.cytetor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.api.ApiClient;
import com.cytetor.api.ResultCallback;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.cart.CartBean;
import com.cytetor.d.UpgradeListener;
import com.cytetor.database.DatabaseManager;
import com.cytetor.lib.ImageDownloader;
import com.cytetor.util.CollectionHelper;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateService extends Service {
	/**
	 * The last download notification posted; the handler edits its contentView in place and
	 * re-posts it on each progress message.
	 */
	Notification notification;

	/**
	 * Replaces any notification under R.id.notification_id with an ongoing custom-layout one at
	 * 0%; the handler reuses the built object, so this must run before progress messages arrive.
	 */
	private void showDownloadNotification() {
		notificationManager = (NotificationManager) getSystemService(
				Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(R.id.notification_id);
		notificationBuilder = new NotificationCompat.Builder(
				getApplicationContext());
		notificationBuilder.setSmallIcon(R.drawable.icon_notification);
		notificationBuilder
				.setTicker("正在下载:"
						+ getResources().getString(R.string.app_name)
						+ "v"
						+ versionName);
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.layout_notification_update);
		contentView.setImageViewResource(R.id.icon, R.drawable.icon);
		contentView.setTextViewText(
				R.id.down_tv,
				"正在下载:"
						+ getResources().getString(R.string.app_name)
						+ "v"
						+ versionName
				);
		contentView.setTextViewText(R.id.down_progress, "0%");
		// The custom bar starts indeterminate; the first progress message sets a determinate
		// value.
		contentView.setProgressBar(R.id.pb, 100, 0, true);
		Intent intent = new Intent("com.notifications.intent.action.ButtonClick");
		intent.putExtra("button_id", 1);
		// Clicks on the progress area broadcast this action with button_id 1; FLAG_CANCEL_CURRENT
		// replaces any earlier pending broadcast with request code 1.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1,intent, PendingIntent.FLAG_CANCEL_CURRENT);
		contentView.setOnClickPendingIntent(R.id.progress_layout, pendingIntent);
		notificationBuilder.setContent(contentView);			
		notificationBuilder.setPriority(-1);
		notificationBuilder.setProgress(100, 0, false);
		notificationBuilder.setOngoing(true);
		notificationBuilder.setAutoCancel(true);
		PendingIntent contentIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, new Intent(),
				0);
		notificationBuilder.setContentIntent(contentIntent);
		
		notification = notificationBuilder.build();
		notificationManager.notify(R.id.notification_id, notification);
	}

	private void startDownload(String url) {
		showDownloadNotification();
		if (!CommonUtils.isEmpty(url)) {
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "http://" + url;
			}
			downloadApk(url);
		}
	}

	private DownloadProgressListener progressListener = new DownloadProgressListener(this);

	/**
	 * Only reconfigures notificationBuilder for the finished state; it neither builds nor posts,
	 * so the handler sets the install content intent and calls notify afterwards.
	 */
	final  void showDownloadFinishedNotification() {
		TemaiLog.logInfoWithTag("createNotification", "createNotification");
		notificationManager = (NotificationManager) getSystemService(
				Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(R.id.notification_id);
		notificationBuilder = new NotificationCompat.Builder(
				getApplicationContext());
		notificationBuilder.setTicker(getResources().getString(R.string.app_name)
				+ "v" + versionName + "下载已完成，点击安装");
		notificationBuilder.setSmallIcon(R.drawable.icon_notification);
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.layout_notification_update_finish);
		contentView.setImageViewResource(R.id.icon, R.drawable.icon);
		contentView.setTextViewText(R.id.down_tv, getResources().getString(R.string.app_name)
					+ "v" + versionName);
		contentView.setTextViewText(R.id.down_progress, "下载已完成，点击安装");
		contentView.setProgressBar(R.id.pb, 100,100, true);
		notificationBuilder.setContent(contentView);
		notificationBuilder.setPriority(-1);
		notificationBuilder.setOngoing(true);
		notificationBuilder.setAutoCancel(true);
	}

	private ResultCallback callback = new UpdateServiceCallback(this);

	/**
	 * The APK is written to the application's APK path, the same file the handler later opens for
	 * installation.
	 */
	private void downloadApk(String url) {
		ImageDownloader.getInstance().download(url,
				progressListener, new File(CytetorApplication.getApkPath()));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Set from the version_name extra on each download request and used in the notification texts;
	 * it is null when that extra is absent.
	 */
	private String versionName = "";

	@Override
	public int onStartCommand(Intent intent, int flags,
			int startId) {
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String action = intent.getAction();
		// Actions match case-insensitively; an empty action falls through to the download branch.
		if (!CommonUtils.isEmpty(action) && "action_login_sync".equalsIgnoreCase(action)) {
			CollectionHelper.resetAndUpload();
			requestUpdateData();
		} else if (!CommonUtils.isEmpty(action) && "action_app_init".equalsIgnoreCase(action)) {
			CytetorApplication.requestDomain2();
			CytetorApplication.checkUpdate((UpgradeListener) null);
			CytetorApplication.refreshUserCounts();
			CytetorApplication.resetCartState();
			CytetorApplication.loadAssessmentCount();
		}  else if (!CommonUtils.isEmpty(action) && "action_update_count".equalsIgnoreCase(action)) {
			CytetorApplication.refreshUserCounts();
		}  else if (!CommonUtils.isEmpty(action) && "action_update_edit_cart_count".equalsIgnoreCase(action)) {
			CartBean bean = (CartBean) intent.getSerializableExtra("data");
			// A missing data extra ends the command without syncing.
			if (bean ==  null) {
				return super.onStartCommand(intent, flags, startId);
			}
			CytetorApplication.syncCart(bean, null);
		} else {
			// Any other or empty action is treated as a download request carrying url and
			// version_name extras.
			String url = intent.getStringExtra("url");
			versionName = intent.getStringExtra("version_name");
			if (CommonUtils.isEmpty(url)) {
				return super.onStartCommand(intent, flags, startId);
			}
			// The handler exists before the download thread can report to it.
			handler = new UpdateServiceHandler(this,
					getMainLooper());
			startDownload(url);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Uploads the stored cart JSON as the jsonarr parameter through a Volley queue created on
	 * first use; with no stored cart, only the user counts are refreshed, and otherwise
	 * UpdateServiceCallback refreshes them when the request completes.
	 */
	private void requestUpdateData() {
		DatabaseManager manager = DatabaseManager.getInstance();
		if (!CommonUtils.isEmpty(manager.getCartJson())) {
			Map<String,String> params = new HashMap<String,String>();
			params.put("jsonarr", manager.getCartJson());
			if (requestQueue == null) {
				requestQueue = Volley.newRequestQueue(getApplicationContext());
			}
			requestQueue.add(
					ApiClient.getInstance().createRequestWithCallback(Constant.installShopPingCartUrl, params,
							callback));
		} else {
			CytetorApplication.refreshUserCounts();
		}
	}
	
	/**
	 * Replaced with a new instance on each download request; the listener and the handler itself
	 * reach it through this field.
	 */
	Handler handler;
	private RequestQueue requestQueue;
	NotificationCompat.Builder notificationBuilder;
	NotificationManager notificationManager;

}
