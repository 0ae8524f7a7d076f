/*
 * Runnable that ProductListCallback.onError posts to the main looper when its input cannot be
 * parsed; it shows the activity's load-failure view.
 */
package com.cytetor.activity;

class ErrorRunnable implements Runnable {

	final ProductListCallback callback;

	ErrorRunnable(ProductListCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.showLoadFail();
	}

}
