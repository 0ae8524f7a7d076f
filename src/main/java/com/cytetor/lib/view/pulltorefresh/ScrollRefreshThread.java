/*
 * Worker thread started by rollHeader; runs listener.loadRefreshData and posts a
 * ScrollRefreshResultRunnable through postToMainThread.
 */
package com.cytetor.lib.view.pulltorefresh;

class ScrollRefreshThread extends Thread {
	final PullToRefreshScrollView scrollView;

	ScrollRefreshThread(PullToRefreshScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		scrollView.postToMainThread(new ScrollRefreshResultRunnable(this, scrollView.listener.loadRefreshData()));
	}
}
