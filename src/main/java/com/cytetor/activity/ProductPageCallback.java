/*
 * Receives each paged product-list response and updates the BrandGroupListActivity's pageIndex,
 * hasMore flag and list. A pageIndex of 0 means a refresh, which replaces the data and ends the
 * refresh gesture. Any higher page appends the data and ends the load-more gesture. Finish code 0
 * follows a successful load, and code 1 follows empty, error and no-network outcomes. Unlike
 * ProductListCallback, these methods change views directly without posting to the main looper.
 */
package com.cytetor.activity;

import android.os.Handler;

import com.cytetor.R;
import com.cytetor.api.DataCallback;
import com.cytetor.bean.brandgrouplist.ProductList;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.TemaiLog;
import com.cytetor.util.ToastUtils;

import org.json.JSONObject;

class ProductPageCallback implements DataCallback {

	final BrandGroupListActivity activity;

	ProductPageCallback(BrandGroupListActivity activity) {
		this.activity = activity;
	}

	public void onProductLoaded(ProductList productList) {

		if (productList != null) {

			if (productList.hasMore) {

				activity.hasMore = (true);
			} else {
				// An empty last page rolls pageIndex back so the next load-more asks for that page
				// again, and the clamp keeps it at 0 or above. For example, page 3 becomes 2, and
				// page 0 becomes -1 and is clamped back to 0.
				if (productList.productList.size() == 0) {
					activity.pageIndex = activity.pageIndex - 1;
					activity.pageIndex = activity.pageIndex < 0 ? 0
							: activity.pageIndex;
				}
				activity.hasMore = (false);
			}
			activity.setTabName(CommonUtils
					.stripHtml(productList.acitivityName));

			activity.showBody();

			if (activity.pageIndex == 0) {
				// When the activity is not active the data is dropped, but the gesture is still
				// finished below.
				if (activity.active) {
					activity.brandGroupLayout.setData(productList);
				}
				activity.brandGroupLayout.refreshFinish(0);
			} else {
				if (activity.active) {
					activity.brandGroupLayout.addData(productList);
				}
				activity.brandGroupLayout.loadMoreFinish(0);
			}
		}
	}

	@Override
	public void onDataEmpty() {
		// Clearing hasMore makes the next load-more show the no-more-data toast instead of sending
		// a request.
		activity.hasMore = (false);
		if (activity.pageIndex == 0) {
			activity.brandGroupLayout.refreshFinish(1);
		} else {
			activity.brandGroupLayout.loadMoreFinish(1);
		}
	}

	@Override
	public void onError(String resultJsonString) {
		TemaiLog.logErrorWithTag("result", "error");

		try {
			JSONObject jsonObj = new JSONObject(resultJsonString);
			if (jsonObj.has("status")) {
				String status_code = jsonObj.optString("status");
				// Status "1004" posts RetryLoadRunnable and returns before the finish calls below;
				// the runnable resets the list layout instead.
				if (status_code.equals("1004")) {
					Handler activityHandler = new Handler(
							activity.getMainLooper());
					activityHandler.post(new RetryLoadRunnable(this));
					return;
				} else {
					if (jsonObj.has("message")) {
						String message = jsonObj.optString("message");
						CommonUtils.runInBackground(message, activity);
					}
					activity.showLoadFail();
				}
			}

			// Reached for any parsed JSON except status "1004", whether or not it has a status
			// key.
			if (activity.pageIndex == 0) {
				activity.brandGroupLayout.refreshFinish(1);
			} else {
				activity.brandGroupLayout.loadMoreFinish(1);
			}
		} catch (Exception e2) {
			// Unparseable JSON still ends the pending gesture with code 1, but does not show the
			// failure view.
			if (activity.pageIndex == 0) {
				activity.brandGroupLayout.refreshFinish(1);
			} else {
				activity.brandGroupLayout.loadMoreFinish(1);
			}
		}
	}

	@Override
	public void onNoNetConnection() {
		ToastUtils.showToast(activity, activity.getResources()
				.getString(R.string.no_net_remind));
		// pageIndex tells which gesture is pending: 0 for a refresh, higher for a load-more.
		if (activity.pageIndex == 0) {
			activity.brandGroupLayout.refreshFinish(1);
		} else {
			activity.brandGroupLayout.loadMoreFinish(1);
		}
	}

	@Override
	public void onSuccess(Object object) {
		onProductLoaded((ProductList) object);
	}
}
