/*
 * Click handler that leaves the order list for the home screen, using the hosting activity as
 * context.
 */
package com.cytetor.activity.order;

import android.view.View;

import com.cytetor.util.ActivityLauncher;

class OrderListClickListener implements View.OnClickListener {
	final OrderListActivity activity;

	OrderListClickListener(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActivityLauncher.openHome(activity);
	}
}
