/*
 * Runnable that ProductListCallback.onDataEmpty posts to the main looper; it shows the activity's
 * load-failure view.
 */
package com.cytetor.activity;

class DataEmptyRunnable implements Runnable {

	final ProductListCallback callback;

	DataEmptyRunnable(ProductListCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.showLoadFail();
	}

}
