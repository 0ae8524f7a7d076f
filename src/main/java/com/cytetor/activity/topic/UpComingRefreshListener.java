/*
 * Turns pull gestures on the upcoming-sales list into page requests through the activity's
 * initTitleBar, using the pageIndex and hasMore it shares with the callbacks.
 */
package com.cytetor.activity.topic;

import com.cytetor.R;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.util.ToastUtils;

class UpComingRefreshListener implements PullRefreshListener {

        final UpComingActivity activity;

        UpComingRefreshListener(UpComingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Page 0 makes UpComingPageCallback replace the data instead of appending to it.
            activity.pageIndex = 0;
            activity.initTitleBar();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // With no more pages, no request is sent; the gesture ends with refresh mode 1 and a
            // toast.
            if (activity.hasMore) {
                activity.pageIndex++;
                activity.initTitleBar();
            } else {
                activity.layout.setRefreshMode(1);
                ToastUtils.showToast(activity,
                        activity.getResources().getString(R.string.noMoreData));
            }
        }
    }
