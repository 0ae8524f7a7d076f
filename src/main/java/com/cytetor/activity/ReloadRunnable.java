/*
 * Runnable that ProductListCallback posts on status "1004"; it resets the activity's list layout
 * and then shows its body.
 */
package com.cytetor.activity;

class ReloadRunnable implements Runnable {

	final ProductListCallback callback;

	ReloadRunnable(ProductListCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.brandGroupLayout.reset();
		callback.activity.showBody();
	}

}
