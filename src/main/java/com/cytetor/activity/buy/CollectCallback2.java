/*
 * Reports the outcome of adding the goods to the collection: each of the three results shows its
 * own string resource through CommonUtils.runInBackground, with the activity as context.
 */
package com.cytetor.activity.buy;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.StatusListener;

class CollectCallback2 implements StatusListener {

	final GoodDetailActivity activity;

	CollectCallback2(GoodDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		// The state is set only on success. No-network and failure leave the page's value
		// unchanged.
		activity.collectionState = 1;
		CommonUtils.runInBackground(activity.getResources().getString(R.string.coll_success), activity);
	}

	@Override
	public void onNoNetwork() {
		// No-network and plain failure are told apart, each with its own message.
		CommonUtils.runInBackground(activity.getResources().getString(R.string.coll_failure_noNet), activity);
	}

	@Override
	public void onFailure() {
		CommonUtils.runInBackground(activity.getResources().getString(R.string.coll_failure), activity);
	}

}
