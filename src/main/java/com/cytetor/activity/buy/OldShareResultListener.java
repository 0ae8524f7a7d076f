package com.cytetor.activity.buy;

import com.cytetor.d.PairListener;

/**
 * Shows the loading dialog after a share that did not return "-1".
 */
class OldShareResultListener implements PairListener {

	final GoodDetailActivity_old activity;

	OldShareResultListener(GoodDetailActivity_old activity) {
		this.activity = activity;
	}

	@Override
	public void onPair(String object, String action) {
		// Both arguments must be non-null. action is compared only when object is "share".
		if (object.equals("share")) {
			if (!action.equals("-1")) {
				activity.loadingDialog.showLoading(activity.getActivityContext(), "");
			}
		}
	}
}
