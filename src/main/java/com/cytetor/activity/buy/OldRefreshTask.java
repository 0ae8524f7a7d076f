package com.cytetor.activity.buy;

/**
 * Tells the bottom bar that the refresh is complete.
 */
class OldRefreshTask implements Runnable {

	final OldRefreshListener listener;

	OldRefreshTask(OldRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// The activity is reached through the listener, which holds the reference.
		listener.activity.bottomBar.onRefreshComplete();
	}
}
