/*
 * Increments one item's quantity, up to its stock, and lets the adapter recompute its buttons,
 * redraw and signal the change.
 */
package com.cytetor.adapter;

import android.view.View;

import com.cytetor.bean.cart.CartGoodsBean;

class PlusClickListener implements View.OnClickListener {

	final CartExpandableAdapter adapter;

	private final int groupPosition;
	private final int childPosition;
	private final CartGoodsBean goods;

	PlusClickListener(CartExpandableAdapter adapter, int groupPosition,
							 int childPosition, CartGoodsBean goods) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.goods = goods;
	}

	@Override
	public void onClick(View v) {
		// The limit comes from the bean captured at bind time, while the sum is read fresh by
		// position. With stock 5, a sum of 4 becomes 5 and further clicks do nothing.
		if (adapter.getGoodsItem(groupPosition, childPosition).getSum() < goods.getSpecNum()) {
			int sum = adapter.getGoodsItem(groupPosition, childPosition).getSum() + 1;
			adapter.getGoodsItem(groupPosition, childPosition).setSum(sum);
			this.adapter.notifyQuantityChanged(groupPosition, childPosition);
		}
	}
}
