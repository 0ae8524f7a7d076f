package com.cytetor.activity.buy;

import com.cytetor.lib.view.ActionCallback;

/**
 * Posts an update of the bottom bar to the activity's handler.
 */
class OldRefreshListener implements ActionCallback {

	final GoodDetailActivity_old activity;

	OldRefreshListener(GoodDetailActivity_old activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		// Posting to the handler runs the bottomBar update on that handler's thread.
		activity.handler.post(new OldRefreshTask(this));
	}
}
