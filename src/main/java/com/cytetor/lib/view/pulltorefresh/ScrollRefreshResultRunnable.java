/*
 * Calls onHeaderRefreshComplete first, moving the header out of ON_REFRESH so touches are handled
 * again, then passes the result to onRefreshLoaded.
 */
package com.cytetor.lib.view.pulltorefresh;

class ScrollRefreshResultRunnable implements Runnable {
	private final Object result;
	final ScrollRefreshThread thread;

	ScrollRefreshResultRunnable(ScrollRefreshThread thread, Object result) {
		this.thread = thread;
		this.result = result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		thread.scrollView.onHeaderRefreshComplete();
		thread.scrollView.listener.onRefreshLoaded(result);
	}
}
