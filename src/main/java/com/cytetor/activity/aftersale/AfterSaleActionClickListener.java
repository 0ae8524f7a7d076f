/*
 * Click handler that forwards a refund submission to the progress activity, unless the shared
 * static requestState shows a request still running.
 */
package com.cytetor.activity.aftersale;

import android.view.View;

class AfterSaleActionClickListener implements View.OnClickListener {

	final AfterSaleProgressActivity activity;

	AfterSaleActionClickListener(AfterSaleProgressActivity progressActivity) {
		activity = progressActivity;
	}

	@Override
	public void onClick(View v) {
		// 1: a request is still running
		if(AfterSaleProgressActivity.requestState != 1) {
			activity.submitApplyRefund();
		}
	}
}
