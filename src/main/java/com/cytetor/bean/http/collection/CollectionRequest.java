/*
 * Sends add and delete requests for collections and hands the raw response text to a DataCallback.
 * Both add overloads end in the String version, which posts a jsonarr parameter to
 * Constant.addCollectUrl; the list version first turns the list into JSON with gson.
 * delCollections posts type and id to Constant.deleteCollectUrl. Replies are never parsed: a
 * non-empty body goes to onSuccess, an empty one to onDataEmpty, and a transport error to onError
 * with its code. One static instance shares the inherited queue, context and gson.
 */
package com.cytetor.bean.http.collection;

import com.cytetor.api.ApiClient;
import com.cytetor.api.DataCallback;
import com.cytetor.api.JsonPostRequest;
import com.cytetor.api.ResultCallback;
import com.cytetor.bean.http.CommonRequest;
import com.cytetor.bean.http.collection.protocol.Collection;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectionRequest extends CommonRequest {
	
	/**
	 * Created when the class loads and returned by getInastance.
	 */
	private static CollectionRequest instance = new CollectionRequest();
	
	public static CollectionRequest getInastance(){
		return instance;
	}
	
	/**
	 * jsonArr is sent unchanged as the jsonarr parameter.
	 */
	public void addCollections(String jsonArr, final DataCallback<String> callback){
		// A null callback or queue makes the call a silent no-op.
		if (callback != null && queue != null){
			if (!CommonUtils.isNetworkConnected(context)){
				callback.onNoNetConnection();
				return ;
			}
			String url = Constant.addCollectUrl;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("jsonarr", jsonArr);
			JsonPostRequest request = ApiClient.getInstance().createJsonPostRequestWithCallback(url, params, new ResultCallback() {
				@Override
				public void onSuccess(String result, String errorMsg) {
					// An empty body is reported as onDataEmpty, so onSuccess never receives an
					// empty string.
					if (CommonUtils.isEmpty(result)){
						callback.onDataEmpty();
						return ;
					}
					TemaiLog.logInfoWithTag(Constant.addCollectUrl, result);
					// The body is passed through as raw text, with no parsing or status check.
					callback.onSuccess(result);
				}
				
				@Override
				public void onError(String errorCode, String errorMsg) {
					TemaiLog.logErrorWithTag(Constant.addCollectUrl, errorCode);
					callback.onError(errorCode);
				}
				
				@Override
				public void onDataEmpty(String errorCode) {
					TemaiLog.logErrorWithTag(Constant.addCollectUrl, Constant.emptyKey);
					callback.onDataEmpty();
				}
			});
			queue.add(request);
			TemaiLog.logInfoWithTag(Constant.addCollectUrl, request.toString());
		}
	}
	
	/**
	 * gson turns pList into a JSON array, so an empty list is still sent as []. If gson is null,
	 * nothing is sent and callback is never called.
	 */
	public void addCollections(ArrayList<Collection> pList, DataCallback<String> callback){
		if (gson != null){
			String result = gson.toJson(pList);
			addCollections(result, callback);
		}
	}
	
	/**
	 * ids is sent unchanged under the key id, with type beside it; the checks and replies follow
	 * the same pattern as addCollections.
	 */
	public void delCollections(String type, String ids, final DataCallback<String> callback){
		if (callback != null && queue != null){
			if (!CommonUtils.isNetworkConnected(context)){
				callback.onNoNetConnection();
				return ;
			}
			String url = Constant.deleteCollectUrl;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("type", type);
			params.put("id", ids);
			JsonPostRequest request = ApiClient.getInstance().createJsonPostRequestWithCallback(url, params, new ResultCallback() {
				@Override
				public void onSuccess(String result, String errorMsg) {
					if (CommonUtils.isEmpty(result)){
						callback.onDataEmpty();
						return ;
					}
					TemaiLog.logInfoWithTag(Constant.deleteCollectUrl, result);
					// The delete reply is also handed over raw, without being parsed.
					callback.onSuccess(result);
				}
				
				@Override
				public void onError(String errorCode, String errorMsg) {
					TemaiLog.logErrorWithTag(Constant.deleteCollectUrl, errorCode);
					callback.onError(errorCode);
				}
				
				@Override
				public void onDataEmpty(String errorCode) {
					TemaiLog.logErrorWithTag(Constant.deleteCollectUrl, Constant.emptyKey);
					callback.onDataEmpty();
				}
			});
			queue.add(request);
			TemaiLog.logInfoWithTag(Constant.deleteCollectUrl, request.toString());
		}
	}

}
