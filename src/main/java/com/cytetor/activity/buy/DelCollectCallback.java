/*
 * Reports the outcome of removing the goods from the collection, showing one of three string
 * resources through CommonUtils.runInBackground with the activity as context.
 */
package com.cytetor.activity.buy;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.StatusListener;

class DelCollectCallback implements StatusListener {

	final GoodDetailActivity activity;

	DelCollectCallback(GoodDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		// The page's collectionState is 0 after removal and 1 after CollectCallback2 adds.
		activity.collectionState = 0;
		CommonUtils.runInBackground(activity.getResources().getString(R.string.delcoll_success), activity);
	}

	/**
	 * Neither failure path touches collectionState, so it keeps whatever value it had before the
	 * request.
	 */
	@Override
	public void onNoNetwork() {
		CommonUtils.runInBackground(activity.getResources().getString(R.string.delcoll_failure_noNet), activity);
	}

	@Override
	public void onFailure() {
		CommonUtils.runInBackground(activity.getResources().getString(R.string.delcoll_failure), activity);
	}

}
