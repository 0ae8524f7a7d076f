/*
 * Calls onFooterLoadComplete before onLoadMoreLoaded, so a setNoMoreToLoading(true) made by the
 * listener is not undone by the reset to pull state.
 */
package com.cytetor.lib.view.pulltorefresh;

class ScrollLoadResultRunnable implements Runnable {
	private final Object result;
	final ScrollLoadThread thread;

	ScrollLoadResultRunnable(ScrollLoadThread thread, Object result) {
		this.thread = thread;
		this.result = result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		thread.scrollView.onFooterLoadComplete();
		thread.scrollView.listener.onLoadMoreLoaded(result);
	}
}
