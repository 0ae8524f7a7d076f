/*
 * Handles pull gestures on the footmark list. Pull to refresh ends at once with code 0 and reloads
 * nothing. Load more either starts a fetch through pendingId 2 and initStatusViews or, once
 * loading is true, ends with code 1 and a no-more-data toast.
 */
package com.cytetor.activity.mine;

import com.cytetor.R;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.util.ToastUtils;

 class FootmarkRefreshListener implements PullRefreshListener
{
	final MyFootmarkActivity activity;

	FootmarkRefreshListener(MyFootmarkActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {	
		activity.refreshLayout.refreshFinish(0);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Here loading acts as an end-of-data flag; it is set when a page comes back empty or the
		// history is empty.
		if (!activity.loading) {
			activity.pendingId = 2;
			activity.initStatusViews();
		} else {
			activity.refreshLayout.loadMoreFinish(1);
			ToastUtils
					.showToast(activity,
							activity.getResources().getString(
									R.string.noMoreData));
		}
	}
}
