/*
 * Drives paging for the discount list from pull gestures: pull-down starts over and pull-up
 * advances a page, and both hand off to the activity's onReload. The activity's pageIndex and
 * reachedEnd fields are read and changed here directly.
 */
package com.cytetor.activity.topic;

import com.cytetor.R;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.util.ToastUtils;

class DiscountRefreshListener implements PullRefreshListener{

        final DiscountProductsActivity activity;
        
        DiscountRefreshListener(DiscountProductsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Paging on this screen starts at 1, and the end flag is cleared so later pull-ups may
            // request again.
            activity.pageIndex = 1;
            activity.reachedEnd = false;
            activity.onReload();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Once reachedEnd is set, pull-up sends no request; it closes the gesture with result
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
