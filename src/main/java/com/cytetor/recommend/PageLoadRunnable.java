/*
 * Requests one page of the category the list view currently holds. The result goes through
 * ForwardCallback into the given ResultWaiter.
 */
package com.cytetor.recommend;

import com.cytetor.lib.ResultWaiter;

class PageLoadRunnable implements Runnable {

    private final int page;
    private final ResultWaiter callback;
    final RecommendPullToRefreshListView listView;

    PageLoadRunnable(RecommendPullToRefreshListView listView, int page, ResultWaiter callback) {
        this.listView = listView;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void run() {
        // listView.category must be non-null when this runs, or reading categoryId throws
        // NullPointerException.
        listView.requestCategoryPage(listView.category.categoryId,
                page, new ForwardCallback(this, callback), false);
    }
}
