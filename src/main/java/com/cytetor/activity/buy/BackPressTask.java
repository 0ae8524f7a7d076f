/*
 * Wraps the activity's onBackPressed in a Runnable so the back action can be posted or scheduled.
 */
package com.cytetor.activity.buy;

/**
 * Runs the activity's back-press handling.
 */
class BackPressTask implements Runnable {

	final SubmitOrderActivity activity;

	BackPressTask(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onBackPressed();
	}
}
