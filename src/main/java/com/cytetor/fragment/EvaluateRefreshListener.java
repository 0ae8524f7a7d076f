/*
 * Handles the pull gestures of the evaluate list by driving EvaluateFragment's paging state.
 * Refresh resets hasNoMore and page and reloads page 1; load-more requests page + 1 unless
 * hasNoMore is set. refreshMode is written after loadPage and is read by the fragment's result
 * callbacks to choose which spinner to close.
 */
package com.cytetor.fragment;

import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.util.CommonUtils;

class EvaluateRefreshListener implements PullRefreshListener {
    final EvaluateFragment evaluateFragment;

    EvaluateRefreshListener(EvaluateFragment evaluateFragment) {
        this.evaluateFragment = evaluateFragment;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 是否有网络连接
        if (!CommonUtils.isNetworkConnected(evaluateFragment.getActivity())) {
            // An offline refresh closes the spinner with code 0, the same code onSuccess passes,
            // and leaves the list as it is.
            evaluateFragment.refreshLayout.refreshFinish(0);
        } else {
            evaluateFragment.hasNoMore = false;
            evaluateFragment.page = 1;
            evaluateFragment.loadPage(evaluateFragment.page);
            evaluateFragment.refreshMode = 1;
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (!evaluateFragment.hasNoMore) {
            if (!CommonUtils.isNetworkConnected(evaluateFragment.getActivity())) {
                evaluateFragment.refreshLayout.loadMoreFinish(0);
            } else {
                evaluateFragment.loadPage(evaluateFragment.page + 1);
                evaluateFragment.refreshMode = 2;
            }
        } else {
            // After an empty response, load-more closes at once with code 1, the code the fragment
            // passes for failures.
            evaluateFragment.refreshLayout.loadMoreFinish(1);
        }
    }
}
