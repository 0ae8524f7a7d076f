/*
 * Runnable that, when run, calls onBackPressed on the BrandGroupListActivity given to its
 * constructor.
 */
package com.cytetor.activity;

class BackPressRunnable implements Runnable {

	final BrandGroupListActivity activity;

	BackPressRunnable(BrandGroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onBackPressed();
	}

}
