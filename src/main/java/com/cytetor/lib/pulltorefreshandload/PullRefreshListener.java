package com.cytetor.lib.pulltorefreshandload;

/**
 * Told by PullToRefreshLayout when a pull is released far enough. The listener ends the gesture
 * with refreshFinish or loadMoreFinish on the same layout.
 */
public interface PullRefreshListener {
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout);

    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
