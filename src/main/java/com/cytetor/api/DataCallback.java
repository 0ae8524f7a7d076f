/*
 * Callback for a typed result, an error, empty data or no network.
 */
package com.cytetor.api;

public interface DataCallback<T> {
	public void onSuccess(T t);

	public void onError(String error);

	public void onDataEmpty();

	public void onNoNetConnection();
}
