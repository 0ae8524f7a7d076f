/*
 * Spinner callback that records the picked index on the logistics view, shows that company name
 * and turns the submit button clickable and red after its grey start for sub-status 11.
 */
package com.cytetor.activity.aftersale;

import com.cytetor.R;
import com.cytetor.lib.view.IndexChangedListener;

class AfterSaleExpressSelectListener implements IndexChangedListener {

	final AfterSaleLogisticsView owner;

	AfterSaleExpressSelectListener(AfterSaleLogisticsView logisticsView) {
		owner = logisticsView;
	}

	@Override
	public void onIndexChanged(int index) {
		owner.selectedIndex = index;
		owner.expressSpinner.setText(owner.companyNames.get(index));
		owner.submitView.setClickable(true);
		owner.submitView.setBackgroundResource(R.drawable.bg_btn_red);
	}
}
