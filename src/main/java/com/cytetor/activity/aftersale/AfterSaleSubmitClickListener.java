/*
 * Validates and sends the return-shipment form through the hosting activity. Outside states 2 and
 * 1 it requires a picked company and a non-blank trimmed tracking number, passing a tip for the
 * first failing check to CommonUtils.runInBackground.
 */
package com.cytetor.activity.aftersale;

import android.view.View;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;

class AfterSaleSubmitClickListener implements View.OnClickListener {

	final AfterSaleLogisticsView owner;

	AfterSaleSubmitClickListener(AfterSaleLogisticsView logisticsView) {
		owner = logisticsView;
	}

	@Override
	public void onClick(View v) {
		// requestState 2: already submitted, 1: a request is still running
		if(AfterSaleProgressActivity.requestState == 2) {
	    	CommonUtils.runInBackground(owner.context.getResources().getString(R.string.tip_aleary_submit_logistic), owner.context);
	    } else if(AfterSaleProgressActivity.requestState != 1){
	    	if(owner.selectedIndex == -1) {
	    		CommonUtils.runInBackground(owner.context.getResources().getString(R.string.promot_select_express_company), owner.context);
	    	} else if(CommonUtils.isEmpty(owner.logisticsNoInput.getText().toString().trim())) {
	    		CommonUtils.runInBackground(owner.context.getResources().getString(R.string.hint_input_logistics_no), owner.context);
	    	} else {
	    		// The cast needs the owner's context to be the progress activity; the company id
	    		// is read from expressCompanies at the spinner's index.
	    		CommonUtils.hideKeyboard(owner.submitView);
	    		((AfterSaleProgressActivity)owner.context).submitLogistics(owner.expressCompanies.get(owner.selectedIndex).getId(), owner.logisticsNoInput.getText().toString().trim());
	    	}    	
	    }
	}
}
