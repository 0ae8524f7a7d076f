/*
 * Runnable that, when run, calls onBackPressed on the progress activity it was built with.
 */
package com.cytetor.activity.aftersale;

class AfterSaleBackPressedTask implements Runnable {

	final AfterSaleProgressActivity activity;

	AfterSaleBackPressedTask(AfterSaleProgressActivity progressActivity) {
		activity = progressActivity;
	}

	@Override
	public void run() {
		activity.onBackPressed();
	}
}
