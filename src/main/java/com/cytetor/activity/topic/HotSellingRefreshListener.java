/*
 * Pages the hot-selling list from pull gestures, sharing pageIndex and reachedEnd with the
 * activity and leaving the request itself to onReload.
 */
package com.cytetor.activity.topic;

import com.cytetor.R;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.util.ToastUtils;

class HotSellingRefreshListener implements PullRefreshListener {

        final HotSellingActivity activity;
        HotSellingRefreshListener(HotSellingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Unlike the discount list, paging here restarts at 0; the end flag is cleared so
            // pull-up works again.
            activity.pageIndex = 0;
            activity.reachedEnd = false;
            activity.onReload();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Once reachedEnd is set, pull-up makes no request; it closes the gesture with result
            // 1 and shows a no-more-data toast.
            if (!activity.reachedEnd) {
                activity.pageIndex++;
                activity.onReload();
            } else {
                activity.refreshLayout.loadMoreFinish(1);
                ToastUtils.showToast(activity,
                        activity.getResources().getString(R.string.noMoreData));
            }
        }

    }
