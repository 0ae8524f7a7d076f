/*
 * Worker thread that calls the list listener's loadMoreData and posts a ListLoadMoreResultRunnable
 * through the list's postOnMainThread.
 */
package com.cytetor.lib.view.pulltorefresh;

class ListRefreshThread extends Thread {
	final PullToRefreshListView list;

	ListRefreshThread(PullToRefreshListView list) {
		this.list = list;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		list.postOnMainThread(new ListLoadMoreResultRunnable(this, list.refreshListener.loadMoreData()));
	}
}
