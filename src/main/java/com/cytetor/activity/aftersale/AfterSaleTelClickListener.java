/*
 * Click handler for the logistics phone row that dials the owner view's telNumber and does nothing
 * while that number is empty or unset.
 */
package com.cytetor.activity.aftersale;

import android.view.View;

import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;

class AfterSaleTelClickListener implements View.OnClickListener {

	final AfterSaleLogisticsView owner;

	AfterSaleTelClickListener(AfterSaleLogisticsView logisticsView) {
		owner = logisticsView;
	}

	@Override
	public void onClick(View v) {
		if(!CommonUtils.isEmpty(owner.telNumber))
			ActivityLauncher.dialPhone(owner.context, owner.telNumber);
	}
}
