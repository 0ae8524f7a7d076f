/*
 * Runnable that, when run, asks the progress activity to send its cancel-refund request.
 */
package com.cytetor.activity.aftersale;

class AfterSaleRefreshTask implements Runnable {

	final AfterSaleProgressActivity activity;

	AfterSaleRefreshTask(AfterSaleProgressActivity progressActivity) {
		activity = progressActivity;
	}

	@Override
	public void run() {
		activity.requestCancelRefund();
	}
}
