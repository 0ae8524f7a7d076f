/*
 * Worker thread that calls refreshListener.loadMoreData and posts the result through
 * postOnMainThread as a FooterLoadResultRunnable, which also calls loadComplete.
 */
package com.cytetor.lib.view.pulltorefresh;

class FooterLoadThread extends Thread {
	final PullToRefreshListViewSepcialFooter footer;

	FooterLoadThread(PullToRefreshListViewSepcialFooter footer) {
		this.footer = footer;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		footer.postOnMainThread(new FooterLoadResultRunnable(this, footer.refreshListener.loadMoreData()));
	}
}
