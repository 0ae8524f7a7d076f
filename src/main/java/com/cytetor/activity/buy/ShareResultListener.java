/*
 * Reacts to share results on the detail page by opening the loading dialog through the fragment
 * manager.
 */
package com.cytetor.activity.buy;

import com.cytetor.d.PairListener;
import com.cytetor.util.CommonUtils;

/**
 * Shows the loading dialog after a share that did not return "-1".
 */
class ShareResultListener implements PairListener {

	final GoodDetailActivity activity;

	ShareResultListener(GoodDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPair(String object, String action) {
		// The isEmpty checks come before equals, so a null or empty object or action never reaches
		// it and no dialog opens.
		if (!CommonUtils.isEmpty(object)) {
			if (object.equals("share") && !CommonUtils.isEmpty(action) && !action.equals("-1")) {
				activity.loadingDialog.show(activity.getSupportFragmentManager(), "");
			}
		}
	}
}
