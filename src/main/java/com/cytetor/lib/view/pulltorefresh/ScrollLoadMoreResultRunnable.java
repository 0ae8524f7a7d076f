/*
 * Runnable from ScrollLoadMoreThread that only delivers the result to listener.onLoadMoreLoaded,
 * leaving footer state and padding as they are.
 */
package com.cytetor.lib.view.pulltorefresh;

class ScrollLoadMoreResultRunnable implements Runnable {
	private final Object result;
	final ScrollLoadMoreThread thread;

	ScrollLoadMoreResultRunnable(ScrollLoadMoreThread thread, Object result) {
		this.thread = thread;
		this.result = result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		thread.scrollView.listener.onLoadMoreLoaded(result);
	}
}
