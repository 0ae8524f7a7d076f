/*
 * Runnable from GridLoadThread that calls the grid's resetFooter, then gives the loaded result to
 * refreshListener.onLoadMoreLoaded, in that order.
 */
package com.cytetor.lib.view.pulltorefresh;

class GridLoadResultRunnable implements Runnable {
	private final Object result;
	final GridLoadThread thread;

	GridLoadResultRunnable(GridLoadThread thread, Object result) {
		this.thread = thread;
		this.result = result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		thread.grid.resetFooter();
		thread.grid.refreshListener.onLoadMoreLoaded(result);
	}
}
