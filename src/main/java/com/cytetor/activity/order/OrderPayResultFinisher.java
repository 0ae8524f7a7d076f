/*
 * Runnable that closes the payment result screen. On success it fires the CallbackDispatcher
 * refresh and simple callbacks; otherwise it first opens the unpaid order list. The activity
 * finishes in both cases.
 */
package com.cytetor.activity.order;

import com.cytetor.d.CallbackDispatcher;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.Constant;

class OrderPayResultFinisher implements Runnable {
	final OrderPayResultActivity activity;

	OrderPayResultFinisher(OrderPayResultActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void run() {
		if (activity.paySuccess) {
			CallbackDispatcher.getInstance().dispatchRefresh();
			CallbackDispatcher.getInstance().dispatchSimple();
		} else {
			// 如果从支付界面进入订单，应该拿到的是一个待支付的订单信息
			ActivityLauncher.openOrderList(activity,
					Constant.OrderTypeEnum.unpayorder.getValue());
		}
		activity.finish();
	}
}
