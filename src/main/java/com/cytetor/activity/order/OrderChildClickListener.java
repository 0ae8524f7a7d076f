/*
 * Opens the order detail screen when any child row of the order list is tapped; the row's group
 * index picks the cart entry from the activity's cartList.
 */
package com.cytetor.activity.order;

import android.view.View;
import android.widget.ExpandableListView;

import com.cytetor.bean.OrderCartBean;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.Constant;

class OrderChildClickListener implements ExpandableListView.OnChildClickListener {
	final OrderListActivity activity;

	OrderChildClickListener(OrderListActivity activity) {
		this.activity = activity;
	}

	// 列表子项的点击事件
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
								int childPosition, long id) {
		OrderCartBean cartItem = activity.cartList.get(groupPosition);
		int showStatus = cartItem.getShowStatus();
		String order_id = cartItem.getOrder_cart_id();
		// Unpaid entries open by their cart id, and any other status uses the first shop's order
		// id; childPosition is never read, so every child of a group opens the same order.
		if (!(showStatus == Constant.OrderStateEnum.unpay.getValue())) {
			order_id = cartItem.getShop().get(0).getOrder_id();
		}
		ActivityLauncher.openOrderDetail(activity, order_id, showStatus);
		return true;
	}
}
