/*
 * Opens the progress page for the activity's orderId, broadcasts reload and load through
 * CallbackDispatcher, then finishes the apply activity.
 */
package com.cytetor.activity.aftersale;

import com.cytetor.d.CallbackDispatcher;
import com.cytetor.util.ActivityLauncher;

/** 跳转到售后进度页并关闭申请页 */
class ApplyExitTask implements Runnable {
	final AfterSaleApplyActivity activity;

	ApplyExitTask(AfterSaleApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ActivityLauncher
				.openAfterSaleProgressSimple(activity, activity.orderId);
		CallbackDispatcher.getInstance().dispatchReload();
		CallbackDispatcher.getInstance().dispatchLoad();
		activity.finish();
	}
}
