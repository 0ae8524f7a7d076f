/*
 * Runnable from ListRefreshThread that passes the load-more result to the list's
 * refreshListener.onLoadMoreLoaded, with no other list changes.
 */
package com.cytetor.lib.view.pulltorefresh;

class ListLoadMoreResultRunnable implements Runnable {
	private final Object result;
	final ListRefreshThread thread;

	ListLoadMoreResultRunnable(ListRefreshThread thread, Object result) {
		this.thread = thread;
		this.result = result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		thread.list.refreshListener.onLoadMoreLoaded(result);
	}
}
