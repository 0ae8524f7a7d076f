/*
 * Runnable that, when run, calls showNoNetwork on the activity held by its UpComingLoadCallback.
 */
package com.cytetor.activity.topic;

class TopicRefreshTask implements Runnable {
	final UpComingLoadCallback host;

	TopicRefreshTask(UpComingLoadCallback callback)
	{
		this.host = callback;
	}

	@Override
	public void run()
	{
		this.host.activity.showNoNetwork();
	}
}
