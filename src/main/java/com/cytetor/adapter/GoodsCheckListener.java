/*
 * Toggles one item's checked state through the adapter, which then updates the merchant's check
 * state and signals a recount via message 10001.
 */
package com.cytetor.adapter;

import android.view.View;

class GoodsCheckListener implements View.OnClickListener {

	final CartExpandableAdapter adapter;

	private int groupPosition;
	private int childPosition;

	GoodsCheckListener(CartExpandableAdapter adapter, int groupPosition, int childPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v) {
		// Passes the child position first, matching toggleGoodsChecked's parameter order.
		adapter.toggleGoodsChecked(childPosition, groupPosition);
	}
}
