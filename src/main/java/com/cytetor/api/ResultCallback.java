/*
 * Reports the outcome of an API call, each tagged with its API name.
 */
package com.cytetor.api;

public interface ResultCallback {

	public void onSuccess(String result, String apiName);
	public void onError(String error, String apiName);
	public void onDataEmpty(String apiName); 

}
