package com.cytetor.http;

import com.cytetor.api.DataCallback;
import com.cytetor.bean.http.CytetorResponse;

/**
 * Callback of a collection request that only reacts to success: the reply's message text is
 * handed to onExecuteSuccess. Errors, empty replies and no network are left to the caller's own
 * state.
 */
public abstract class BaseResponseHandler implements DataCallback<String> {

	@Override
	public void onSuccess(String message) {
		CytetorResponse response = new CytetorResponse();
		response.message = message;
		onExecuteSuccess(response);
	}

	@Override
	public void onError(String error) {
	}

	@Override
	public void onDataEmpty() {
	}

	@Override
	public void onNoNetConnection() {
	}

	protected abstract void onExecuteSuccess(CytetorResponse response);
}
