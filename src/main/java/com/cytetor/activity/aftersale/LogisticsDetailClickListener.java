/*
 * One click handler shared by two rows of the logistics detail screen, told apart by view id: one
 * dials the express company phone from logisticsInfo, the other the customer-service number; other
 * ids are ignored.
 */
package com.cytetor.activity.aftersale;

import android.view.View;

import com.cytetor.R;
import com.cytetor.util.ActivityLauncher;

class LogisticsDetailClickListener implements View.OnClickListener {

	final LogisticsDetailActivity activity;

	LogisticsDetailClickListener(LogisticsDetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_tel:
			ActivityLauncher.dialPhone(activity, activity.logisticsInfo.getExpressTel());
			break;
		case R.id.custem_tel:
			ActivityLauncher.dialPhone(activity, activity.getResources().getString(R.string.custom_service_tel));
			break;
		default:
			break;
		}
	}
}
