/*
 * Reloads the list view's cached data through loadCache when run.
 */
package com.cytetor.recommend;

class RefreshRunnable implements Runnable {

    final RecommendPullToRefreshListView listView;

    RefreshRunnable(RecommendPullToRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.loadCache();
    }
}
