/*
 * Sends the category list and header requests through the queue and context inherited from
 * CommonRequest, and converts parsed protocol objects into beans. requestHeaderData checks the
 * network, then calls innerRequestHeaderData directly when an image domain is already known, or
 * else asks DomainRequest for one. HeaderDomainCallback stores the domain and continues, or
 * retries while requestTime is below MAX_REQUEST_TIME. HeaderDataCallback calls copyCarouseList
 * and copyCategory on the parsed header.
 */
package com.cytetor.bean.http.recommend;

import com.cytetor.api.ApiClient;
import com.cytetor.api.DataCallback;
import com.cytetor.api.JsonPostRequest;
import com.cytetor.api.ResultCallback;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.http.CommonRequest;
import com.cytetor.bean.http.domain.DomainRequest;
import com.cytetor.bean.http.recommend.protocol.Cate;
import com.cytetor.bean.http.recommend.protocol.CategoryItem;
import com.cytetor.bean.http.recommend.protocol.Top;
import com.cytetor.bean.recommend.RecommendHeaderBean;
import com.cytetor.bean.recommend.carouse.CarouseBean;
import com.cytetor.bean.recommend.category.CategoryBean;
import com.cytetor.bean.recommend.category.CategoryDetailItem;
import com.cytetor.bean.recommend.category.CategoryIndicatorBean;
import com.cytetor.lib.MySeriableComparator;
import com.cytetor.lib.UniqueArrayList;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;

import java.util.ArrayList;
import java.util.HashMap;

public final class RecommendRequest extends CommonRequest {
	/**
	 * Created eagerly, once; requestTime and currentCid live on this object, so every caller
	 * shares them.
	 */
	private static RecommendRequest instance = new RecommendRequest();

	public static RecommendRequest getInstance() {
		return instance;
	}

	/**
	 * Set to the cid of the newest category request; package-visible so callbacks in this package
	 * can read it.
	 */
	String currentCid;
	private static final String CATEGORY_REQUEST_TAG = "category_request_tag";

	public void requestCategoryList(final String cid, int page,
			final DataCallback<CategoryBean> callBack) {
		// When callBack or queue is null, nothing is sent and no callback fires.
		if (callBack != null && queue != null) {
			if (!CommonUtils.isNetworkConnected(context)) {
				callBack.onNoNetConnection();
				return;
			}

			currentCid = cid;
			// Drops earlier category requests still queued under this tag before the new one is
			// added.
			queue.cancelAll(CATEGORY_REQUEST_TAG);
			String url = Constant.brandGroupListUrl;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("cid", cid);
			// The page number is sent as text, and the page size is fixed at 10.
			params.put("page", page + "");
			params.put("size", "10");
			ResultCallback rCallback = new CategoryListCallback(this, callBack,
					cid);
			JsonPostRequest json = ApiClient.getInstance()
					.createJsonPostRequestWithCallback(url, params, rCallback);
			json.setTag(CATEGORY_REQUEST_TAG);
			queue.add(json);

			TemaiLog.logInfoWithTag(Constant.brandGroupListUrl,
					json.toString());
		}
	}

	/**
	 * HeaderDomainCallback retries the domain lookup only while requestTime is below 3. The count
	 * is reset when HeaderDomainCallback gives up, so a later lookup gets its retries again.
	 */
	protected static final int MAX_REQUEST_TIME = 3;
	/**
	 * HeaderDomainCallback increments it before each retry; because it sits on the singleton,
	 * concurrent header lookups share one count.
	 */
	public int requestTime = 0;

	public void requestHeaderData(DataCallback<RecommendHeaderBean> callBack) {
		if (callBack != null && queue != null) {
			if (!CommonUtils.isNetworkConnected(context)) {
				callBack.onNoNetConnection();
				return;
			}
			String imageDomain = CytetorApplication.getImageDomain();
			// A non-empty image domain skips the domain lookup; otherwise the header request waits
			// until HeaderDomainCallback has stored a domain.
			if (!CommonUtils.isEmpty(imageDomain)) {
				innerRequestHeaderData(callBack);
			} else {
				DataCallback<String> rCallback = new HeaderDomainCallback(this,
						callBack);
				DomainRequest.getInstance().requestDomain(rCallback);

			}

		}
	}

	/**
	 * Sends the index request with no parameters and skips the null and network checks of
	 * requestHeaderData, so queue must already be set.
	 */
	final void innerRequestHeaderData(DataCallback<RecommendHeaderBean> callBack) {
		String url = Constant.indexUrl;
		ResultCallback rCallback = new HeaderDataCallback(this, callBack);
		JsonPostRequest json = ApiClient.getInstance()
				.createJsonPostRequestWithCallback(url, null, rCallback);
		queue.add(json);

		TemaiLog.logInfoWithTag(Constant.indexUrl, json.toString());
	}

	/**
	 * Keeps only tops with both an id and a URL, resolving the URL through CytetorApplication; a
	 * null or empty input gives an empty list, never null.
	 */
	final ArrayList<CarouseBean> copyCarouseList(ArrayList<Top> result) {
		ArrayList<CarouseBean> carouseList = new ArrayList<CarouseBean>();
		if (result != null && result.size() > 0) {
			for (int i = 0; i < result.size(); i++) {
				Top top = result.get(i);
				if (top != null) {
					if (top.top_cateid == null || top.top_url == null) {
						continue;
					}
					CarouseBean bean = new CarouseBean();
					bean.id = top.top_cateid;
					bean.picUrl = CytetorApplication.resolveUrl(top.top_url);
					carouseList.add(bean);
				}
			}

		}
		return carouseList;
	}

	final ArrayList<CategoryIndicatorBean> copyCategory(ArrayList<Cate> result) {
		ArrayList<CategoryIndicatorBean> categoryIndicatorList = new ArrayList<CategoryIndicatorBean>();
		// A fixed first entry with categoryId default is always added, so the list has at least
		// one element even when result is null.
		CategoryIndicatorBean allBean = new CategoryIndicatorBean();
		allBean.value = "全部";
		allBean.categoryId = "default";
		categoryIndicatorList.add(allBean);
		if (result != null && result.size() > 0) {
			for (int i = 0; i < result.size(); i++) {
				Cate cate = result.get(i);
				if (cate != null) {
					if (cate.cate_id == null || cate.cate_name == null) {
						continue;
					}
					CategoryIndicatorBean categoryIndicator = new CategoryIndicatorBean();
					categoryIndicator.value = cate.cate_name;
					categoryIndicator.categoryId = cate.cate_id;
					categoryIndicatorList.add(categoryIndicator);
				}
			}
		}
		return categoryIndicatorList;
	}

	/**
	 * Unlike the other copy methods, this one needs a non-null result. Items whose left_datetime
	 * is zero or negative are dropped, and the rest are added through a UniqueArrayList.
	 */
	final CategoryBean copyCategoryList(ArrayList<CategoryItem> result, String cid) {
		CategoryBean bean = new CategoryBean();
		UniqueArrayList<CategoryDetailItem> newDetailItemList = new UniqueArrayList<CategoryDetailItem>(
				new MySeriableComparator<CategoryDetailItem>());
		bean.categoryId = cid;
		for (int i = 0; i < result.size(); i++) {
			CategoryDetailItem newDetailItem = new CategoryDetailItem();
			CategoryItem items = result.get(i);
			if (items != null) {
				// For example, a left_datetime of 90 gives a leftTime of 90000.
				newDetailItem.leftTime = items.left_datetime * 1000;
				newDetailItem.available = items.left_datetime > 0;
				if (newDetailItem.available) {
					newDetailItem.productId = items.id;
					newDetailItem.shopId = items.shop_id;
					// Any value other than 1 or 2 leaves isNew at its default.
					if (items.is_today_start == 1) {
						newDetailItem.isNew = true;
					} else if (items.is_today_start == 2) {
						newDetailItem.isNew = false;
					}
					newDetailItem.productName = items.name;
					newDetailItem.disCount = items.discount;
					newDetailItem.productPic = CytetorApplication
							.resolveUrl(items.top_img);
					newDetailItemList.add(newDetailItem);
				}
			}
		}
		bean.detailItemList = newDetailItemList;
		return bean;
	}
}
