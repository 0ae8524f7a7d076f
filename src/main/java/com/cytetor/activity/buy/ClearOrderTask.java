/*
 * Packs the dispatcher notice and the finish into one Runnable so they can be posted together,
 * with the dispatch running first.
 */
package com.cytetor.activity.buy;

import com.cytetor.d.CallbackDispatcher;

/**
 * Notifies the dispatcher and finishes the activity.
 */
class ClearOrderTask implements Runnable {

	final SubmitOrderActivity activity;

	ClearOrderTask(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CallbackDispatcher.getInstance().dispatchSimple();
		activity.finish();
	}
}
