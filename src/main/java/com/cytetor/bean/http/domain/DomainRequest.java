/*
 * Asks the server at Constant.imgServerUrl for a single string and hands it to a DataCallback.
 * requestDomain posts with no parameters and parses the reply with gson into a DomainResult. Only
 * a non-null result field reaches onSuccess; empty bodies, parse failures and a missing result all
 * go to onDataEmpty, and transport errors go to onError.
 */
package com.cytetor.bean.http.domain;

import com.cytetor.api.ApiClient;
import com.cytetor.api.DataCallback;
import com.cytetor.api.JsonPostRequest;
import com.cytetor.api.ResultCallback;
import com.cytetor.bean.http.CommonRequest;
import com.cytetor.bean.http.domain.protocol.DomainResult;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;

public class DomainRequest extends CommonRequest {
	
	private static DomainRequest instance = new DomainRequest();
	
	public static DomainRequest getInstance(){
		return instance;
	}

	public void requestDomain(final DataCallback<String> callback){
		if (callback != null && queue != null){
			if (!CommonUtils.isNetworkConnected(context)){
				callback.onNoNetConnection();
				return ;
			}
			String url = Constant.imgServerUrl;
			// Parameters are passed as null rather than as an empty map.
			JsonPostRequest request = ApiClient.getInstance().createJsonPostRequestWithCallback(url, null, new ResultCallback() {
				@Override
				public void onSuccess(String result, String errorMsg) {
					if (CommonUtils.isEmpty(result)){
						callback.onDataEmpty();
						return ;
					}
					TemaiLog.logInfoWithTag(Constant.imgServerUrl, result);
					DomainResult ret = null;
					// A parse failure is swallowed and leaves ret null, which the check below
					// reports as onDataEmpty.
					try {
						ret = gson.fromJson(result, DomainResult.class);
					} catch (Exception e) {
					}
					// This single check covers a parse failure, a JSON null body and a body with
					// no result field.
					if (ret == null || ret.result == null){
						callback.onDataEmpty();
						return ;
					}
					callback.onSuccess(ret.result);
				}
				
				@Override
				public void onError(String errorCode, String errorMsg) {
					TemaiLog.logErrorWithTag(Constant.imgServerUrl, errorCode);
					callback.onError(errorCode);
				}
				
				@Override
				public void onDataEmpty(String errorCode) {
					TemaiLog.logErrorWithTag(Constant.imgServerUrl, Constant.emptyKey);
					callback.onDataEmpty();
				}
			});
			queue.add(request);
			TemaiLog.logInfoWithTag(Constant.imgServerUrl, request.toString());
		}
	}
	
}
