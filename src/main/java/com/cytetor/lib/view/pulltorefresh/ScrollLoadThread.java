/*
 * Worker thread started by rollFooter; runs listener.loadMoreData and posts a
 * ScrollLoadResultRunnable to the main looper via postToMainThread.
 */
package com.cytetor.lib.view.pulltorefresh;

class ScrollLoadThread extends Thread {
	final PullToRefreshScrollView scrollView;

	ScrollLoadThread(PullToRefreshScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		scrollView.postToMainThread(new ScrollLoadResultRunnable(this, scrollView.listener.loadMoreData()));
	}
}
