/*
 * Adapts a dialog selection callback to closing the order page; which and clearText are ignored,
 * so every choice finishes it.
 */
package com.cytetor.activity.buy;

import com.cytetor.d.SelectionListener;

/**
 * Finishes the activity on selection.
 */
class ExitOrderListener implements SelectionListener {

	final SubmitOrderActivity activity;

	ExitOrderListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int which, boolean clearText) {
		activity.finish();
	}
}
