/*
 * Delivers a load-more result to the footer's refreshListener.onLoadMoreLoaded, as the runnable
 * that FooterLoadMoreThread hands to postOnMainThread.
 */
package com.cytetor.lib.view.pulltorefresh;

class FooterLoadMoreResultRunnable implements Runnable {
	private final Object result;
	final FooterLoadMoreThread thread;

	FooterLoadMoreResultRunnable(FooterLoadMoreThread thread, Object result) {
		this.thread = thread;
		this.result = result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		thread.footer.refreshListener.onLoadMoreLoaded(result);
	}
}
