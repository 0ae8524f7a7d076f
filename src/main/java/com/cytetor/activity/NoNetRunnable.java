/*
 * Runnable that ProductListCallback.onNoNetConnection posts to the main looper; it shows the
 * activity's no-network view.
 */
package com.cytetor.activity;

class NoNetRunnable implements Runnable {

	final ProductListCallback callback;

	NoNetRunnable(ProductListCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.showNoNetwork();
	}

}
