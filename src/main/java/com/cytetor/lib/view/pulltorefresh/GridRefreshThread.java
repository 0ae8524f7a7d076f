/*
 * Worker thread running loadRefreshData and posting a GridRefreshResultRunnable with the result
 * through the grid's postOnMainThread.
 */
package com.cytetor.lib.view.pulltorefresh;

class GridRefreshThread extends Thread {
	final MyGridView grid;

	GridRefreshThread(MyGridView grid) {
		this.grid = grid;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		grid.postOnMainThread(new GridRefreshResultRunnable(this, grid.refreshListener.loadRefreshData()));
	}
}
