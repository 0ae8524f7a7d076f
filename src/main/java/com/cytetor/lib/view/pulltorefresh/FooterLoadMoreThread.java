/*
 * Once started, calls refreshListener.loadMoreData on this worker thread, then passes the result
 * to the footer's postOnMainThread inside a FooterLoadMoreResultRunnable.
 */
package com.cytetor.lib.view.pulltorefresh;

class FooterLoadMoreThread extends Thread {
	final PullToRefreshListViewSepcialFooter footer;

	FooterLoadMoreThread(PullToRefreshListViewSepcialFooter footer) {
		this.footer = footer;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		footer.postOnMainThread(new FooterLoadMoreResultRunnable(this, footer.refreshListener.loadMoreData()));
	}
}
