/*
 * Wraps finish() on the comment page in a Runnable so closing can be posted or delayed.
 */
package com.cytetor.activity.buy;

/**
 * Finishes the activity.
 */
class FinishActivityTask implements Runnable {

	final PublisherCommentActivity activity;

	FinishActivityTask(PublisherCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
