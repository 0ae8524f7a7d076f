/*
 * Handles the list's pull gestures. Pull-down clears the filter and paging, then refreshes through
 * RefreshTask; pull-up asks for the next page unless the end was already reached or the network is
 * down.
 */
package com.cytetor.fragment;

import com.cytetor.R;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.ToastUtils;

class RefreshListener implements PullRefreshListener {

    final HomeFragment fragment;

    RefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        fragment.categoryId = "";
        fragment.pageIndex = 0;
        fragment.noMoreData = false;
        // The refresh itself is posted to the fragment's handler, after the fields above are
        // reset.
        fragment.handler.post(new RefreshTask(this));
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (!fragment.noMoreData) {
            if (!CommonUtils.isNetworkConnected(fragment.activity)) {
                fragment.refreshLayout.loadMoreFinish(0);
                String noNetRemind = fragment.getResources().getString(R.string.no_net_remind);
                CommonUtils.runInBackground(noNetRemind, fragment.activity);
            } else {
                // Raises the page before requesting, for example from 0 to 1, so onSuccess appends
                // the reply instead of replacing the list.
                fragment.pageIndex++;
                fragment.refreshType = 1002;
                fragment.requestGoods();
            }
        } else {
            // After an empty reply, further pulls end at once with the no-more-data toast.
            fragment.refreshLayout.loadMoreFinish(1);
            String tips = fragment.getResources().getString(R.string.noMoreData);
            ToastUtils.showToast(fragment.activity, tips);
        }
    }
}
