/*
 * Handles the result of a cancel-collect request for GoodDetailActivity_old: success clears the
 * shared collected flag, and each outcome passes its own message string to
 * CommonUtils.runInBackground.
 */
package com.cytetor.activity.buy;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.StatusListener;

class CollectCancelCallback implements  StatusListener {
	final GoodDetailActivity_old activity;
	
	CollectCancelCallback(GoodDetailActivity_old a) {
		activity = a;
	}
	
	@Override
	public void onSuccess() {	
		// Static flag, so clearing it here affects every GoodDetailActivity_old instance.
		GoodDetailActivity_old.collected = false;
		CommonUtils.runInBackground(activity.getResources().getString(R.string.delcoll_success), activity);
	}

	@Override
	public void onNoNetwork() {
		CommonUtils.runInBackground(activity.getResources().getString(R.string.delcoll_failure_noNet), activity);
	}

	@Override
	public void onFailure() {
		CommonUtils.runInBackground(activity.getResources().getString(R.string.delcoll_failure), activity);
	}
}
