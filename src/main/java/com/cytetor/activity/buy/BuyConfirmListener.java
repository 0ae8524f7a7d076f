/*
 * Handles the spec popup's choice: a positive count stores spec and quantity, then the popup's tag
 * decides between deferring the purchase and adding to the cart now.
 */
package com.cytetor.activity.buy;

import com.cytetor.d.ValueListener;

class BuyConfirmListener implements ValueListener {

	final GoodDetailActivity activity;

	BuyConfirmListener(GoodDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValue(String specId, String itemImg, int count) {
		String tag = activity.specPopWindow.getTag();
		if (count > 0) {// quantity > 0
			activity.specId = specId;
			activity.quantity = count;
			// Only "nowbuyer" defers; any other tag, null included, adds at once.
			if ("nowbuyer".equals(tag)) {
				activity.pendingAddToCart = true;
				activity.initStatusViews();
			} else {
				activity.pendingAddToCart = false;
				activity.startAddToCart(specId, itemImg, count);
			}
		}
	}
}
