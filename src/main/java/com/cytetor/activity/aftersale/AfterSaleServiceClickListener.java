/*
 * Click handler for the customer-service row of AfterSaleBaseView; it dials the custom_service_tel
 * string, the same text that row displays.
 */
package com.cytetor.activity.aftersale;

import android.view.View;

import com.cytetor.R;
import com.cytetor.util.ActivityLauncher;

class AfterSaleServiceClickListener implements View.OnClickListener {

	
	final AfterSaleBaseView owner;

	AfterSaleServiceClickListener(AfterSaleBaseView baseView) {
		owner = baseView;
	}

	@Override
	public void onClick(View v) {
		ActivityLauncher.dialPhone(this.owner.context, owner.context.getResources().getString(R.string.custom_service_tel));
	}
}
