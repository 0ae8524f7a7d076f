/*
 * Runnable that ProductPageCallback posts on status "1004"; it resets the activity's list layout
 * and then shows its body.
 */
package com.cytetor.activity;

class RetryLoadRunnable implements Runnable {

	final ProductPageCallback callback;

	RetryLoadRunnable(ProductPageCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.brandGroupLayout.reset();
		callback.activity.showBody();
	}
}
