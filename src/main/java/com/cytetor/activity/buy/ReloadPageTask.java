package com.cytetor.activity.buy;

/**
 * Closes the submit loading dialog left up when the page was paused.
 */
class ReloadPageTask implements Runnable {

	final SubmitOrderActivity activity;

	ReloadPageTask(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingDialog.dismiss();
	}
}
