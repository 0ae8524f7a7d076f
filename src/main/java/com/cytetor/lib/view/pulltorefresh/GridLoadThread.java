/*
 * Worker thread that calls loadMoreData and posts the result as a GridLoadResultRunnable through
 * the grid's postOnMainThread.
 */
package com.cytetor.lib.view.pulltorefresh;

class GridLoadThread extends Thread {
	final MyGridView grid;

	GridLoadThread(MyGridView grid) {
		this.grid = grid;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		grid.postOnMainThread(new GridLoadResultRunnable(this, grid.refreshListener.loadMoreData()));
	}
}
