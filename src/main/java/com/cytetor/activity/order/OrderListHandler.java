/*
 * Main-looper handler for the order list. Message 8001, sent by OrderListActivity.initTitleBar,
 * resets pageNo and selectedPosition and reloads page 0. Other messages use Handler's default
 * handling.
 */
package com.cytetor.activity.order;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class OrderListHandler extends Handler {
	final OrderListActivity activity;
	
	OrderListHandler(OrderListActivity target, Looper looper) {
		super(looper);
		this.activity = target;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 8001:
				activity.pageNo = 0;
				activity.selectedPosition = -1;
				activity.loadOrderPage(0);
				break;
			default:
				super.handleMessage(msg);
				break;
		}
	}
}
