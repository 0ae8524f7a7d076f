/*
 * Worker thread started in the no-more state: calls listener.loadMoreData and posts the result via
 * postToMainThread, with no footer shown.
 */
package com.cytetor.lib.view.pulltorefresh;

class ScrollLoadMoreThread extends Thread {
	final PullToRefreshScrollView scrollView;

	ScrollLoadMoreThread(PullToRefreshScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		scrollView.postToMainThread(new ScrollLoadMoreResultRunnable(this, scrollView.listener.loadMoreData()));
	}
}
