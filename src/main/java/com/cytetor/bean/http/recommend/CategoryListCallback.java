package com.cytetor.bean.http.recommend;

import com.cytetor.api.DataCallback;
import com.cytetor.api.ResultCallback;
import com.cytetor.bean.http.recommend.protocol.CategoryItem;
import com.cytetor.bean.http.recommend.protocol.CategoryList;
import com.cytetor.bean.recommend.category.CategoryBean;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;

import java.util.ArrayList;

/**
 * Handles one category page. cid is the category captured when the request was made, and is
 * compared with currentCid on arrival.
 */
class CategoryListCallback implements ResultCallback {

	private final DataCallback callBack;
	private final String cid;
	final RecommendRequest request;

	CategoryListCallback(RecommendRequest request, DataCallback callBack,
			String cid) {
		this.request = request;
		this.callBack = callBack;
		this.cid = cid;
	}

	@Override
	public void onDataEmpty(String url) {
		TemaiLog.logErrorWithTag(Constant.brandGroupListUrl, Constant.emptyKey);
		callBack.onDataEmpty();
	}

	@Override
	public void onError(String error, String url) {
		TemaiLog.logErrorWithTag(Constant.brandGroupListUrl, error);
		callBack.onError(error);
	}

	@Override
	public void onSuccess(String json, String url) {
		// A null body is reported as empty before the staleness check, so it reaches the caller
		// even for a category no longer selected.
		if (json == null) {
			callBack.onDataEmpty();
		} else {
			// ignore responses for a category that is no longer selected
			if (request.currentCid == null
					|| !request.currentCid.equals(cid)) {
				return;
			}
			TemaiLog.logInfoWithTag(Constant.brandGroupListUrl, json);

			CategoryList list = null;
			// A parse failure leaves list null, and then onDataEmpty is invoked.
			try {
				list = request.gson.fromJson(json, CategoryList.class);
			} catch (Exception e) {
			}
			if (list != null) {
				ArrayList<CategoryItem> items = list.getResult();
				if (items != null) {
					CategoryBean bean = null;
					try {
						bean = request.copyCategoryList(items, cid);
						// A full page of 10 means more may follow, and 7 means the last page. The
						// count includes items later dropped as unavailable.
						bean.hasMore = items.size() == 10;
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
