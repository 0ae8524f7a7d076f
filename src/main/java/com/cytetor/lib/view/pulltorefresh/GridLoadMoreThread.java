/*
 * Worker thread calling the grid listener's loadMoreData, then posting a
 * GridLoadMoreResultRunnable with the result through postOnMainThread.
 */
package com.cytetor.lib.view.pulltorefresh;

class GridLoadMoreThread extends Thread {
	final MyGridView grid;

	GridLoadMoreThread(MyGridView grid) {
		this.grid = grid;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		grid.postOnMainThread(new GridLoadMoreResultRunnable(this, grid.refreshListener.loadMoreData()));
	}
}
