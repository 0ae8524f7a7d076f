/*
 * Handles the result of the cart upload sent by UpdateService: every outcome refreshes the user
 * counts, then success dispatches toggle-on while an empty result or an error dispatches
 * toggle-off.
 */
package com.cytetor.service;

import com.cytetor.api.ResultCallback;
import com.cytetor.app.CytetorApplication;
import com.cytetor.d.CallbackDispatcher;

class UpdateServiceCallback implements ResultCallback{
	final UpdateService service;

	UpdateServiceCallback(UpdateService service) {
		this.service = service;
	}

	@Override
	public void onSuccess(String tag, String data) {
		CytetorApplication.refreshUserCounts();
		CallbackDispatcher.getInstance().dispatchToggleOn();
	}

	@Override
	public void onDataEmpty(String tag) {
		CytetorApplication.refreshUserCounts();
		CallbackDispatcher.getInstance().dispatchToggleOff();
	}

	@Override
	public void onError(String tag, String code) {
		CytetorApplication.refreshUserCounts();
		CallbackDispatcher.getInstance().dispatchToggleOff();
	}
}
