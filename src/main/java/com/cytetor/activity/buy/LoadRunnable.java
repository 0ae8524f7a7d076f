/*
 * Runnable that opens the cart screen from GoodDetailActivity_old when run.
 */
package com.cytetor.activity.buy;

import com.cytetor.util.ActivityLauncher;

class LoadRunnable implements Runnable {
	final GoodDetailActivity_old activity;
	
	LoadRunnable(GoodDetailActivity_old a) {
		activity = a;
	}
	
	@Override
	public void run() {
		ActivityLauncher.openCart(activity);
	}
}
