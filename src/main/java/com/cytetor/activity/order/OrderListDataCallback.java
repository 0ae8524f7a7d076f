/*
 * Handles the results of order list requests by updating the shared OrderListActivity state:
 * cartList, pageNo, lastRequestTimes, the adapter and the pull-to-refresh layout. The refresh
 * listener writes selectedPosition to say which gesture is pending: 1 for pull-down refresh and 2
 * for load more, with -1 handled like a refresh. autoLoad marks a load that no gesture started, so
 * for it only the screen state changes. Success and empty results clear autoLoad, and empty
 * results also set loadingMore so that later load-more pulls stop requesting.
 */
package com.cytetor.activity.order;

import android.os.SystemClock;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytetor.R;
import com.cytetor.api.CollectionParser;
import com.cytetor.api.ResultCallback;
import com.cytetor.bean.OrderCartBean;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;
import com.cytetor.util.ToastUtils;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

class OrderListDataCallback implements ResultCallback {
	final OrderListActivity activity;
	Gson gson;

	OrderListDataCallback(OrderListActivity activity) {
		this.activity = activity;
		gson = new Gson();
	}

	@Override
	public void onDataEmpty(String key) {
		TemaiLog.logDebugWithTag("", "onDataEmpty:" + key);
		// On page 0 with a list, a refresh or unspecified load empties the list, pushes it to the
		// adapter and hides the refresh layout, while a load more only reports that there is no
		// more data.
		if (activity.cartList != null && activity.pageNo == 0) {
			if (activity.selectedPosition == 1 || activity.selectedPosition == -1) {
				// 如果选择下拉刷新且为空，则移除所有项目
				activity.cartList.clear();
				activity.adapter.setData(activity.cartList, true,
						activity.lastRequestTimes);
				activity.adapter.notifyDataSetChanged();
				activity.refreshLayout.setVisibility(View.GONE);
			} else if (activity.selectedPosition == 2) {
				ToastUtils.showToast(activity,
						activity.getString(R.string.noMoreData));
			}
		} else if (activity.cartList != null || activity.pageNo != 0) {
			// Reached only when pageNo is nonzero, because a list on page 0 is taken by the branch
			// above; a null list on page 0 shows no toast.
			ToastUtils.showToast(activity,
					activity.getString(R.string.noMoreData));
		}

		// With no gesture to close, the layout is only hidden; otherwise the pending refresh or
		// load more is finished with code 1.
		if (activity.autoLoad || activity.refreshLayout == null) {
			if (activity.refreshLayout != null) {
				activity.refreshLayout.setVisibility(View.GONE);
			}
		} else {
			if (activity.selectedPosition == 1) {
				if (activity.cartList != null) {
					activity.cartList.clear();
					activity.adapter.setData(activity.cartList, true, null);
				}

				activity.refreshLayout.setVisibility(View.GONE);
				activity.refreshLayout.refreshFinish(1);
			} else if (activity.selectedPosition == 2) {
				activity.refreshLayout.loadMoreFinish(1);
			}
		}

		activity.showBody();
		// Setting loadingMore to true makes onLoadMore refuse further requests until a refresh
		// that finds a list clears it.
		activity.autoLoad = false;
		activity.loadingMore = true;
	}

	@Override
	public void onError(String message, String key) {
		TemaiLog.logDebugWithTag("", "onError:" + message);// 网络请求失败
		// With no gesture pending, connectivity chooses between the load-fail and no-network
		// screens; a failed load more only closes the gesture and keeps the current list on
		// screen.
		if (activity.autoLoad || activity.refreshLayout == null) {
			if (CommonUtils.isNetworkConnected(activity)) {
				activity.showLoadFail();
			} else {
				activity.showNoNetwork();
			}
		} else {
			if (activity.selectedPosition == 1) {
				activity.refreshLayout
						.refreshFinish(1);
				activity.showLoadFail();
			} else if (activity.selectedPosition == 2) {
				activity.refreshLayout
						.loadMoreFinish(1);
			}
		}
	}

	@Override
	public void onSuccess(String message, String key) {
		try {
			long requestTime = SystemClock.elapsedRealtime();// 记录这次加载成功的时间
			// A decode or JSON failure drops into the catch block, which closes the gesture.
			JSONObject result = new JSONObject(URLDecoder.decode(message, "utf-8"));
			if (result.has("result")) {
				JSONObject object = result.optJSONObject("result");
				if (object != null && object.has("data")) {
					String data = object.optString("data");
					// Unpaid orders read result.data through Gson and the type token; other order
					// types pass the whole raw message to CollectionParser.
					if (Constant.OrderTypeEnum.unpayorder.getValue().equalsIgnoreCase(activity.orderType)) {
						TypeToken<ArrayList<OrderCartBean>> token = new OrderCartTypeToken(this);
						Type type = token.getType();
						activity.cartList = gson.fromJson(data, type);
					} else {
						activity.cartList = CollectionParser.parseOrderCarts(message);
					}

					if (activity.cartList != null && activity.cartList.size() > 0) {
						// A refresh stores its time under page 0. A load more first advances
						// pageNo, so moving from page 0 to 1 stores the time under key 1, and it
						// passes false instead of true to the adapter.
						if (activity.selectedPosition == 1 || activity.selectedPosition == -1) {
							// 如果选择下拉刷新

							activity.lastRequestTimes.put(0, requestTime);
							activity.adapter.setData(activity.cartList, true,
									activity.lastRequestTimes);

						} else if (activity.selectedPosition == 2) {
							activity.pageNo++;
							activity.lastRequestTimes.put(activity.pageNo,
									requestTime);
							activity.adapter.setData(activity.cartList, false,
									activity.lastRequestTimes);
						}
						// 展开所有分组
						for (int i = 0; i < activity.adapter.getGroupCount(); i++)
							activity.listView.expandGroup(i);

					}
				}
			}

			// The gesture closes with code 0 even when the response has no result or data key, or
			// when the parsed list is empty.
			if (activity.selectedPosition == 1 && activity.refreshLayout != null) {
				activity.refreshLayout.refreshFinish(0);
			} else if (activity.selectedPosition == 2 && activity.refreshLayout != null) {
				activity.refreshLayout.loadMoreFinish(0);

			}
			activity.autoLoad = false;

		} catch (Exception e) {
			e.printStackTrace();
			// The exception path uses code 1, still clears autoLoad and leaves pageNo unchanged.
			if (activity.selectedPosition == 1 && activity.refreshLayout != null) {
				activity.refreshLayout.refreshFinish(1);
			} else if (activity.selectedPosition == 2 && activity.refreshLayout != null) {
				activity.refreshLayout.loadMoreFinish(1);
			}
			activity.autoLoad = false;
		}

		activity.showBody();// 进行更新
	}
}
