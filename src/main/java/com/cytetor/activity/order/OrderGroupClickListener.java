/*
 * Opens the order detail screen when a group header in the order list is tapped, taking the order
 * id from the cart entry the same way the child click does.
 */
package com.cytetor.activity.order;

import android.view.View;
import android.widget.ExpandableListView;

import com.cytetor.bean.OrderCartBean;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.Constant;

class OrderGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final OrderListActivity activity;

	OrderGroupClickListener(OrderListActivity activity) {
		this.activity = activity;
	}

	// 列表展开的事件处理
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		OrderCartBean cartItem = activity.cartList.get(groupPosition);
		int showStatus = cartItem.getShowStatus();
		String order_id = cartItem.getOrder_cart_id();
		if (!(showStatus == Constant.OrderStateEnum.unpay.getValue())) {
			order_id = cartItem.getShop().get(0).getOrder_id();
		}
		// 不处理展开事件，直接打开订单详情
		ActivityLauncher.openOrderDetail(activity, order_id, showStatus);
		// Returning true marks the click as handled, so the list never expands or collapses the
		// group on tap.
		return true;
	}

}
