package com.cytetor.recommend;

/**
 * Applies the cached header and category on the main thread, where loadCache posts it.
 */
class ApplyCacheRunnable implements Runnable {

    final RecommendPullToRefreshListView listView;

    ApplyCacheRunnable(RecommendPullToRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.applyCache();
    }
}
