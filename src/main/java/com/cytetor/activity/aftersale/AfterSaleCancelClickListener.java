/*
 * Handles the cancel tap using the activity's static requestState. After a finished request it
 * only passes the matching success tip, return-goods or refund, to CommonUtils.runInBackground.
 * While a request runs it ignores the tap; otherwise it opens the activity's cancel confirmation
 * dialog.
 */
package com.cytetor.activity.aftersale;

import android.view.View;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;

class AfterSaleCancelClickListener implements View.OnClickListener {
	final AfterSaleProgressActivity activity;
	AfterSaleCancelClickListener(AfterSaleProgressActivity progressActivity) {
		activity = progressActivity;
	}

	@Override
	public void onClick(View v) {
		// requestState 2: already done, 1: a request is still running
		if(AfterSaleProgressActivity.requestState == 2) {
			String tip = null;
			if(activity.isReturnGoodOrder()) {
				tip = activity.getResources().getString(R.string.tip_cancel_return_good_success);
			} else {
				tip = activity.getResources().getString(R.string.tip_cancel_refund_success);
			}
	    	CommonUtils.runInBackground( tip, activity);
	    } else if(AfterSaleProgressActivity.requestState != 1){
	    		activity.showCancelDialog();
	    }
	}
}
