/*
 * Receives a spec choice from GoodDetailActivity_old's spec pop window; a positive count stores
 * specId and buyCount, and the pop window's tag then chooses the next step.
 */
package com.cytetor.activity.buy;

import com.cytetor.d.ValueListener;

class SkuSelectedListener implements ValueListener {
	final GoodDetailActivity_old activity;
	
	SkuSelectedListener(GoodDetailActivity_old a) {
		activity = a;
	}
	
	@Override
	public void onValue(String specId, String specValue, int count) {
		String str = activity.specPopWindow.getTag();
		// Counts of 0 or less are ignored. A "nowbuyer" tag sets needSpec and calls
		// initStatusViews; any other tag, including null, clears needSpec and calls
		// onSpecSelected.
		if (count > 0) {
			activity.specId = specId;
			activity.buyCount = count;
			if ("nowbuyer".equals(str)) {
				activity.needSpec = true;
				activity.initStatusViews();
			} else {
				activity.needSpec = false;
				activity.onSpecSelected(specId, specValue, count);
			}
		}
	}
}
