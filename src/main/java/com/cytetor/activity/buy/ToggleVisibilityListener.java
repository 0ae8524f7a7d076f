/*
 * Listens for the wallet-use switch on the order page; onToggle receives the new checked state and
 * changes nothing.
 */
package com.cytetor.activity.buy;

import com.cytetor.lib.view.OnWalletUseChangeListener;

class ToggleVisibilityListener implements OnWalletUseChangeListener {

	final SubmitOrderActivity activity;

	ToggleVisibilityListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToggle(boolean isChecked) {
	}
}
