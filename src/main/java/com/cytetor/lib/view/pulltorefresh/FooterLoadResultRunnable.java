/*
 * Runnable from FooterLoadThread that first calls the footer's loadComplete and then passes the
 * loaded result, held as Object, to onLoadMoreLoaded.
 */
package com.cytetor.lib.view.pulltorefresh;

class FooterLoadResultRunnable implements Runnable {
	private final Object result;
	final FooterLoadThread thread;

	FooterLoadResultRunnable(FooterLoadThread thread, Object result) {
		this.thread = thread;
		this.result = result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		thread.footer.loadComplete();
		thread.footer.refreshListener.onLoadMoreLoaded(result);
	}
}
