/*
 * Handles the result of a collect request for GoodDetailActivity_old: success sets the shared
 * collected flag, and each outcome passes its own message string to CommonUtils.runInBackground.
 */
package com.cytetor.activity.buy;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.StatusListener;

class CollectCallback implements  StatusListener {
	final GoodDetailActivity_old activity;
	
	CollectCallback(GoodDetailActivity_old a) {
		activity = a;
	}
	
	@Override
	public void onSuccess() {	
		// collected is reached through the class name, so it is static and shared by every
		// GoodDetailActivity_old instance.
		GoodDetailActivity_old.collected = true;
		CommonUtils.runInBackground(activity.getResources().getString(R.string.coll_success),
				activity);
	}

	@Override
	public void onNoNetwork() {
		CommonUtils.runInBackground(activity.getResources().getString(
				R.string.coll_failure_noNet), activity);
	}

	@Override
	public void onFailure() {
		CommonUtils.runInBackground(activity.getResources().getString(
				R.string.coll_failure), activity);
	}		
}
