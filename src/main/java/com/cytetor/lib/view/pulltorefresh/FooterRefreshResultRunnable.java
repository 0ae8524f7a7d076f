/*
 * Runnable from FooterRefreshThread that calls the footer's refreshComplete first and only then
 * hands the refresh result to onRefreshLoaded.
 */
package com.cytetor.lib.view.pulltorefresh;

class FooterRefreshResultRunnable implements Runnable {
	private final Object result;
	final FooterRefreshThread thread;

	FooterRefreshResultRunnable(FooterRefreshThread thread, Object result) {
		this.thread = thread;
		this.result = result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		thread.footer.refreshComplete();
		thread.footer.refreshListener.onRefreshLoaded(result);
	}
}
