/*
 * Runnable from GridLoadMoreThread that only passes the load-more result to the grid's
 * refreshListener.onLoadMoreLoaded, with no resetFooter call.
 */
package com.cytetor.lib.view.pulltorefresh;

class GridLoadMoreResultRunnable implements Runnable {
	private final Object result;
	final GridLoadMoreThread thread;

	GridLoadMoreResultRunnable(GridLoadMoreThread thread, Object result) {
		this.thread = thread;
		this.result = result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		thread.grid.refreshListener.onLoadMoreLoaded(result);
	}
}
