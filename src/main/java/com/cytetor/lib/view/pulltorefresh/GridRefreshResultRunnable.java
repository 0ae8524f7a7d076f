/*
 * Runnable from GridRefreshThread that calls the grid's resetHeader before passing the refresh
 * result to refreshListener.onRefreshLoaded.
 */
package com.cytetor.lib.view.pulltorefresh;

class GridRefreshResultRunnable implements Runnable {
	private final Object result;
	final GridRefreshThread thread;

	GridRefreshResultRunnable(GridRefreshThread thread, Object result) {
		this.thread = thread;
		this.result = result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		thread.grid.resetHeader();
		thread.grid.refreshListener.onRefreshLoaded(result);
	}
}
