/*
 * Handles pull-to-refresh gestures for a BrandGroupListActivity by changing its pageIndex and
 * calling its initTitleBar. A refresh resets pageIndex to 0, and a load-more advances it by one
 * only while hasMore is set. Otherwise load-more ends the gesture at once and shows a no-more-data
 * toast.
 */
package com.cytetor.activity;

import com.cytetor.R;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.util.ToastUtils;

class BrandGroupRefreshListener implements PullRefreshListener {

    final BrandGroupListActivity activity;

    BrandGroupRefreshListener(BrandGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        activity.pageIndex = 0;
        activity.initTitleBar();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (activity.hasMore) {
            activity.pageIndex = activity.pageIndex + 1;
            activity.initTitleBar();
        } else {
            // No request is made on this path, so the gesture is closed here with finish code 1.
            activity.brandGroupLayout.loadMoreFinish(1);
            ToastUtils.showToast(activity, activity.getResources()
                    .getString(R.string.noMoreData));
        }
    }

}
