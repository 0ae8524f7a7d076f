/*
 * Decrements one item's quantity and lets the adapter recompute its buttons, redraw and signal the
 * change.
 */
package com.cytetor.adapter;

import android.view.View;

class MinusClickListener implements View.OnClickListener {

	final CartExpandableAdapter adapter;

	private final int groupPosition;
	private final int childPosition;

	MinusClickListener(CartExpandableAdapter adapter, int groupPosition, int childPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v) {
		// Acts only above 1, so the quantity never drops below 1. For example, a sum of 3 becomes
		// 2, and a sum of 1 is left as is.
		if (adapter.getGoodsItem(groupPosition, childPosition).getSum() > 1) {
			int sum = adapter.getGoodsItem(groupPosition, childPosition).getSum() - 1;
			adapter.getGoodsItem(groupPosition, childPosition).setSum(sum);
			this.adapter.notifyQuantityChanged(groupPosition, childPosition);
		}
	}
}
