/*
 * Receives the result of the first product-list load for a BrandGroupListActivity. On success it
 * sets the tab name, the list data and the hasMore flag, then shows the body. Empty data, lost
 * network and unparseable errors each post a runnable to the main looper that switches the
 * activity to the matching failure view. Error JSON with status "1004" posts ReloadRunnable. Any
 * other status that has a message passes the message to CommonUtils.runInBackground.
 */
package com.cytetor.activity;

import android.os.Handler;

import com.cytetor.api.DataCallback;
import com.cytetor.bean.brandgrouplist.ProductList;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.TemaiLog;

import org.json.JSONObject;

class ProductListCallback implements DataCallback {

	final BrandGroupListActivity activity;

	ProductListCallback(BrandGroupListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs directly on the thread that delivers onSuccess; unlike the other callbacks here, it
	 * posts nothing to the main looper.
	 */
	public void onProductLoaded(ProductList productList) {
		activity.setTabName(CommonUtils
				.stripHtml(productList.acitivityName));
		activity.brandGroupLayout.setData(productList);
		// The first page tells load-more whether there is another one.
		activity.hasMore = productList.hasMore;
		activity.showBody();
	}

	@Override
	public void onDataEmpty() {
		TemaiLog.logErrorWithTag("result", "onDataEmpty");
		// A Handler on the activity's main looper makes the view change run on the UI thread,
		// whichever thread delivered the callback.
		Handler handler = new Handler(activity.getMainLooper());
		handler.post(new DataEmptyRunnable(this));
	}

	@Override
	public void onError(String resultJsonString) {
		TemaiLog.logErrorWithTag("result", "error:" + resultJsonString);

		try {
			JSONObject jsonObj = new JSONObject(resultJsonString);
			// JSON without a status key falls through without changing any view.
			if (jsonObj.has("status")) {
				String status_code = jsonObj.optString("status");
				if (status_code.equals("1004")) {
					Handler activityHandler = new Handler(
							activity.getMainLooper());
					activityHandler.post(new ReloadRunnable(this));
				} else {
					if (jsonObj.has("message")) {
						String message = jsonObj.optString("message");
						CommonUtils.runInBackground(message, activity);
					}
				}
			}
		} catch (Exception e) {
			// Reached when resultJsonString cannot be parsed as JSON, so the load-failure view is
			// shown.
			Handler handler = new Handler(activity.getMainLooper());
			handler.post(new ErrorRunnable(this));
		}
	}

	@Override
	public void onNoNetConnection() {
		Handler handler = new Handler(activity.getMainLooper());
		handler.post(new NoNetRunnable(this));
	}

	@Override
	public void onSuccess(Object object) {
		// The cast throws ClassCastException if anything other than a ProductList arrives.
		onProductLoaded((ProductList) object);
	}

}
