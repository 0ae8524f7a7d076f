/*
 * Switches the logistics panel from its read-only summary back to the input form and pre-fills it
 * from the owner view's state. Resetting requestState to 0 lets the submit listener send again, as
 * it no longer sees state 2 (submitted) or 1 (busy).
 */
package com.cytetor.activity.aftersale;

import android.view.View;
import android.widget.TextView;

import com.cytetor.R;

class AfterSaleEditClickListener implements View.OnClickListener {

	final AfterSaleLogisticsView owner;

	AfterSaleEditClickListener(AfterSaleLogisticsView logisticsView) {
		owner = logisticsView;
	}

	@Override
	public void onClick(View v) {
		owner.inputLayout.setVisibility(View.VISIBLE);
		owner.logisticsInfoLayout.setVisibility(View.GONE);
		AfterSaleProgressActivity.requestState = 0;
		owner.expressSpinner.setPrompt(owner.context.getResources().getString(R.string.promot_select_express_company));
		// selectedIndex stays -1 when the stored company id matched none of the loaded companies,
		// so the spinner gets no preselection.
		if(owner.selectedIndex != -1) {
			owner.expressSpinner.setSelectedItemPosition(owner.selectedIndex);
		}
		if(owner.companyNames != null && owner.companyNames.size() > 0) {
			if(owner.selectedIndex != -1) {
				owner.expressSpinner.setText(owner.companyNames.get(owner.selectedIndex));
			}
			owner.expressSpinner.setDatas(owner.companyNames);
		}
		TextView logisticsNo = (TextView) owner.view.findViewById(R.id.input_logistics_no);
		logisticsNo.setText(owner.afterSale.getLogistics().getLogisticsNo());
		
		owner.submitView = (TextView) owner.view.findViewById(R.id.submit_logistics);
		// Setting the listener also makes the view clickable, so the button is live at once,
		// matching the red background.
		owner.submitView.setBackgroundResource(R.drawable.bg_btn_red);
		owner.submitView.setOnClickListener(owner.submitClickListener);
	}
}
