/*
 * Turns the response of the index request into a RecommendHeaderBean for the caller's
 * DataCallback. Empty responses and errors are logged under the index URL tag and passed on
 * unchanged. A JSON body is parsed with the Gson held by the RecommendRequest, its cate list is
 * stored in Constant, and the top and cate lists are copied into the bean through the request's
 * copy helpers.
 */
package com.cytetor.bean.http.recommend;

import com.cytetor.api.DataCallback;
import com.cytetor.api.ResultCallback;
import com.cytetor.bean.http.recommend.protocol.RecommendHeader;
import com.cytetor.bean.http.recommend.protocol.RecommendHeaderResult;
import com.cytetor.bean.recommend.RecommendHeaderBean;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;

class HeaderDataCallback implements ResultCallback {

	private final DataCallback callBack;
	/**
	 * Supplies the Gson instance and the copyCarouseList and copyCategory helpers used in
	 * onSuccess.
	 */
	final RecommendRequest request;

	HeaderDataCallback(RecommendRequest request, DataCallback callBack) {
		this.request = request;
		this.callBack = callBack;
	}

	@Override
	public void onDataEmpty(String url) {
		TemaiLog.logErrorWithTag(Constant.indexUrl, Constant.emptyKey);
		callBack.onDataEmpty();
	}

	@Override
	public void onError(String error, String url) {
		TemaiLog.logErrorWithTag(Constant.indexUrl, error);
		callBack.onError(error);
	}

	@Override
	public void onSuccess(String json, String url) {
		// A null body counts as an empty result, not as an error.
		if (json == null) {
			TemaiLog.logErrorWithTag(Constant.indexUrl, Constant.emptyKey);
			callBack.onDataEmpty();
		} else {
			TemaiLog.logInfoWithTag(Constant.indexUrl, json);
			RecommendHeaderBean bean = new RecommendHeaderBean();
			RecommendHeaderResult result = null;
			// A parse failure leaves result null. With a null result or a null header, onDataEmpty
			// is invoked.
			try {
				result = request.gson.fromJson(json,
						RecommendHeaderResult.class);
			} catch (Exception e) {
			}
			if (result != null) {
				RecommendHeader header = result.getResult();
				if (null != header) {
					// The raw cate list is stored before the copies run, so it stays set even if a
					// copy below throws.
					Constant.setCateList(header.cate);
					// An exception from either copy becomes onDataEmpty, and the return keeps
					// onSuccess from also firing.
					try {
						bean.carouseList = request.copyCarouseList(header.top);
						bean.categoryIndicator = request.copyCategory(header.cate);
					} catch (Exception e) {
						callBack.onDataEmpty();
						return;
					}
					callBack.onSuccess(bean);
				} else {
					callBack.onDataEmpty();
				}
			} else {
				callBack.onDataEmpty();
			}

		}
	}

}
