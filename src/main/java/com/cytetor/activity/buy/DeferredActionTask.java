/*
 * Wraps ActivityLauncher.openCart for the detail page in a Runnable, so opening the cart can be
 * posted for later.
 */
package com.cytetor.activity.buy;

import com.cytetor.util.ActivityLauncher;

/**
 * Opens the cart.
 */
class DeferredActionTask implements Runnable {

	final GoodDetailActivity activity;

	DeferredActionTask(GoodDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ActivityLauncher.openCart(activity);
	}
}
