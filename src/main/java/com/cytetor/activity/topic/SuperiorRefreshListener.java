/*
 * Maps pull gestures on the featured list to pageNumber and noMoreData in
 * SuperiorProductsActivity, then lets onReload request the chosen page.
 */
package com.cytetor.activity.topic;

import com.cytetor.R;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.util.ToastUtils;

class SuperiorRefreshListener implements PullRefreshListener {

    final SuperiorProductsActivity activity;

    SuperiorRefreshListener(SuperiorProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down goes back to page 1, which onSuccess treats as a replacement of the list, and
        // clears noMoreData.
        activity.pageNumber = 1;
        activity.noMoreData = false;
        activity.onReload();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Once noMoreData is set, pull-up sends nothing and closes the gesture with result 1 plus
        // a toast.
        if (!activity.noMoreData) {
            activity.pageNumber++;
            activity.onReload();
        } else {
            activity.refreshLayout.loadMoreFinish(1);
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.noMoreData));
        }
    }

}
