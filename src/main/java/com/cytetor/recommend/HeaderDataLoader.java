/*
 * Runnable given to ResultWaiter.runAndWait. It starts the header request with a
 * HeaderDataCallback that delivers the result to the same waiter, and it exposes its view for that
 * callback's toast.
 */
package com.cytetor.recommend;

import com.cytetor.bean.http.recommend.RecommendRequest;
import com.cytetor.lib.ResultWaiter;

class HeaderDataLoader implements Runnable {

	HeaderDataLoader(RecommendPullToRefreshListView view, ResultWaiter callback) {
		this.view = view;
		this.callback = callback;
	}

	final RecommendPullToRefreshListView view;
	private final ResultWaiter callback;

	@Override
	public void run() {
		RecommendRequest.getInstance().requestHeaderData(new HeaderDataCallback(this, callback));
	}
}
