/*
 * Asks the version-check endpoint whether an upgrade exists for the given versionCode and hands
 * the parsed UpgradeResult to the caller's DataCallback. It follows the same steps as
 * UpComingRequest: it checks the callback, queue and network, posts through ApiClient onto the
 * inherited queue, and maps the response onto onSuccess, onError or onDataEmpty.
 */
package com.cytetor.bean.http.update;

import com.cytetor.api.ApiClient;
import com.cytetor.api.DataCallback;
import com.cytetor.api.JsonPostRequest;
import com.cytetor.api.ResultCallback;
import com.cytetor.bean.http.CommonRequest;
import com.cytetor.bean.http.update.protocol.UpgradeResult;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;

import java.util.HashMap;
import java.util.Map;

public class UpdateRequest extends CommonRequest {
	private static UpdateRequest instance = new UpdateRequest();

	public static UpdateRequest getInstance() {
		return instance;
	}

	public void requestUpdate(int versionCode,
			final DataCallback<UpgradeResult> callBack) {
		if (callBack == null || queue == null) {
			return;
		}
		if (!CommonUtils.isNetworkConnected(context)) {
			callBack.onNoNetConnection();
			return;
		}

		String url = Constant.checkVersionUrl;
		Map<String, String> parameter = new HashMap<String, String>();
		// The server key is "Version" with a capital V, and versionCode is sent as its decimal
		// string.
		parameter.put("Version", versionCode + "");

		JsonPostRequest request = ApiClient.getInstance()
				.createJsonPostRequestWithCallback(url, parameter,
						new ResultCallback() {

							@Override
							public void onSuccess(String result, String extra) {
								// Unlike the upcoming request, this check rejects an empty body as
								// well as null.
								if (CommonUtils.isEmpty(result)) {
									callBack.onDataEmpty();
									return;
								}
								TemaiLog.logInfoWithTag(Constant.checkVersionUrl,
										result);
								UpgradeResult allItem = null;
								// A parse exception is swallowed, which leaves allItem null so the
								// check below reports onDataEmpty.
								try {
									allItem = UpdateRequest.this.gson
											.fromJson(result, UpgradeResult.class);
								} catch (Exception e) {

								}
								// Success only needs the wrapper to parse. Its result field stays
								// null when the JSON lacks that key, so callers must check it.
								if (allItem != null) {
									callBack.onSuccess(allItem);
								} else {
									callBack.onDataEmpty();
								}
							}

							@Override
							public void onError(String errorCode,
									String errorMessage) {
								TemaiLog.logErrorWithTag(Constant.checkVersionUrl, errorCode);
								callBack.onError(errorCode);
							}

							@Override
							public void onDataEmpty(String result) {
								TemaiLog.logErrorWithTag(Constant.checkVersionUrl, Constant.emptyKey);
								callBack.onDataEmpty();
							}

						});

		queue.add(request);
		TemaiLog.logInfoWithTag(Constant.checkVersionUrl, request.toString());
	}
}
