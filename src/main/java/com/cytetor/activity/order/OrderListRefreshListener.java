/*
 * Handles pull-down refresh and pull-up load more on the order list. Each gesture checks
 * connectivity, issues a page request through the activity and then records itself in
 * selectedPosition for the result callback. Refresh restarts at page 0; load more requests pageNo
 * + 1 unless loadingMore says no more pages remain.
 */
package com.cytetor.activity.order;

import com.cytetor.R;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.ToastUtils;

class OrderListRefreshListener implements PullRefreshListener {
	final OrderListActivity activity;

	OrderListRefreshListener(OrderListActivity activity) {
		this.activity = activity;
	}

	// 下拉刷新
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// When offline, the gesture closes with code 0 and no request is made.
		if (!CommonUtils.isNetworkConnected(activity)) {
			activity.refreshLayout.refreshFinish(0);
			CommonUtils.runInBackground(activity.getResources().getString(R.string.no_net_remind),
					activity);
			return;
		}
		// A finished refresh re-enables load more whenever a list exists.
		if (activity.cartList != null) {
			activity.loadingMore = false;
		}
		activity.pageNo = 0;
		activity.loadOrderPage(activity.pageNo);
		// 1表示下拉刷新、2表示上拉加载更多
		activity.selectedPosition = 1;
	}

	// 上拉加载更多
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (!activity.loadingMore) {
			if (!CommonUtils.isNetworkConnected(activity)) {
				activity.refreshLayout.loadMoreFinish(0);
				CommonUtils.runInBackground(activity.getResources().getString(R.string.no_net_remind),
						activity);
				return;
			}
			// pageNo moves only when the success callback gets data, so a failed load more asks
			// for the same page next time.
			activity.loadOrderPage(activity.pageNo + 1);
			activity.selectedPosition = 2;
		} else {
			activity.refreshLayout.loadMoreFinish(1);
			ToastUtils.showToast(activity, activity.getResources().getString(R.string.noMoreData));
		}
	}
}
