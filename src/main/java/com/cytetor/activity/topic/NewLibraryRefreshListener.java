/*
 * Maps pull gestures on the new-arrivals list to the paging state it shares with the activity,
 * currentPage and noMoreData, and calls onReload to fetch.
 */
package com.cytetor.activity.topic;

import com.cytetor.R;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.util.ToastUtils;

class NewLibraryRefreshListener implements PullRefreshListener {

        final NewLibraryActivity activity;
        NewLibraryRefreshListener(NewLibraryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Pull-down restarts at page 0 and clears noMoreData so pull-up can request again.
            activity.currentPage = 0;
            activity.noMoreData = false;
            activity.onReload();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // With noMoreData set, no request is sent; the gesture ends with result 1 and a toast
            // is shown.
            if (!activity.noMoreData) {
                activity.currentPage++;
                activity.onReload();
            } else {
                activity.refreshLayout.loadMoreFinish(1);
                ToastUtils.showToast(activity, activity.getResources().getString(R.string.noMoreData));
            }
        }
    }
