/*
 * Worker thread that runs refreshListener.loadRefreshData off the calling thread and posts the
 * result via postOnMainThread as a FooterRefreshResultRunnable.
 */
package com.cytetor.lib.view.pulltorefresh;

class FooterRefreshThread extends Thread {
	final PullToRefreshListViewSepcialFooter footer;

	FooterRefreshThread(PullToRefreshListViewSepcialFooter footer) {
		this.footer = footer;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		footer.postOnMainThread(new FooterRefreshResultRunnable(this, footer.refreshListener.loadRefreshData()));
	}
}
