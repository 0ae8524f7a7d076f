package com.cytetor.activity.buy;

/**
 * Reloads the page.
 */
class ReloadPageTask implements Runnable {

	final SubmitOrderActivity activity;

	ReloadPageTask(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pageLoader.reload();
	}
}
