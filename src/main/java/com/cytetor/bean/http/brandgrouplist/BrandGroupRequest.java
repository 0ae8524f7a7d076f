/*
 * Fetches one page of products for an activity id and turns the reply into a ProductList.
 * requestBrandGroupList checks the callback, the queue and the network, then posts aid, page and a
 * fixed size of 20 to Constant.showShopUrl. When the reply arrives, it parses the JSON with gson
 * into a BrandGroupResult and passes it to copyProductList, which copies the activity header and
 * converts each shopping entry into a SingleProduct. The queue, context and gson are inherited
 * fields shared by one static instance.
 */
package com.cytetor.bean.http.brandgrouplist;

import com.cytetor.api.ApiClient;
import com.cytetor.api.DataCallback;
import com.cytetor.api.JsonPostRequest;
import com.cytetor.api.ResultCallback;
import com.cytetor.bean.brandgrouplist.ProductList;
import com.cytetor.bean.http.CommonRequest;
import com.cytetor.bean.http.SingleProduct;
import com.cytetor.bean.http.brandgrouplist.protocol.BrandGroup;
import com.cytetor.bean.http.brandgrouplist.protocol.BrandGroupResult;
import com.cytetor.lib.MySeriableComparator;
import com.cytetor.lib.UniqueArrayList;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;

import java.util.HashMap;

public class BrandGroupRequest extends CommonRequest {
	
	/**
	 * Created when the class loads; every getInstance call returns this same object.
	 */
	private static BrandGroupRequest instance = new BrandGroupRequest();
	
	public static BrandGroupRequest getInstance(){
		return instance;
	}
	
	/**
	 * result must be non-null, which the caller checks; when result.activity is null, the header
	 * fields keep their defaults and only activityId and productList are set.
	 */
	protected ProductList copyProductList(BrandGroup result, String activityId){
		ProductList list = new ProductList();
		list.activityId = activityId;
		if (result.activity != null){
			TemaiLog.logInfoWithTag("ActivityBrandId", result.activity.acticity_brand_id);
			list.acitivityName = result.activity.acticity_name;
			// Both ready_*_desc values are scaled by 1000, so 1500 becomes 1500000.
			list.startTime = result.activity.ready_start_desc * 1000;
			list.endTime = result.activity.ready_end_desc * 1000;
			list.type = result.activity.acticity_type;
			list.acitivityName = result.activity.acticity_name;
			list.brandId = result.activity.acticity_brand_id;
			list.shopUrl = result.activity.shop_url;
			list.activityImg = result.activity.acticity_img;
			// Only a show_type of exactly 1 sets showBigPic; 0 or any other value leaves it false.
			list.showBigPic = result.activity.show_type == 1 ? true : false;
			list.wish = result.activity.wish;
		}
		// Created even when there are no shopping entries, so callers get an empty list, never
		// null.
		list.productList = new UniqueArrayList<SingleProduct>(new MySeriableComparator<SingleProduct>());
		if (result.shopping != null && result.shopping.size() > 0){
			for (int i = 0; i < result.shopping.size(); i++){
				SingleProduct product = SingleProduct.getFromSingleGoods(result.shopping.get(i));
				// Entries for which getFromSingleGoods returns null are dropped, so the list can
				// be shorter than the reply.
				if (product != null){
					list.productList.add(product);
				}
			}
		}
		return list;
	}
	
	/**
	 * If callback or queue is null, nothing is sent and no callback ever fires.
	 */
	public void requestBrandGroupList(String activityId, int page, final DataCallback<ProductList> callback){
		if (callback != null && queue != null){
			// With no network, only onNoNetConnection is called and no request is queued.
			if (!CommonUtils.isNetworkConnected(context)){
				callback.onNoNetConnection();
				return ;
			}
			String url = Constant.showShopUrl;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("aid", activityId);
			params.put("page", page + "");
			params.put("size", 20 + "");
			JsonPostRequest request = ApiClient.getInstance().createJsonPostRequestWithCallback(url, params, new ResultCallback() {
				@Override
				public void onSuccess(String result, String errorMsg) {
					if (CommonUtils.isEmpty(result)){
						callback.onDataEmpty();
						return ;
					}
					TemaiLog.logInfoWithTag(Constant.showShopUrl, result);
					BrandGroupResult ret = null;
					// A parse failure is swallowed and leaves ret null, which is then reported as
					// onDataEmpty.
					try {
						ret = gson.fromJson(result, BrandGroupResult.class);
					} catch (Exception e) {
					}
					if (ret != null && ret.result != null) {
						// Any exception thrown while copying becomes onDataEmpty instead of
						// reaching the caller.
						try {
							ProductList list = copyProductList(ret.result, activityId);
							// hasMore counts the raw entries before nulls are dropped: 20 entries,
							// matching the requested size, gives true; 19 gives false.
							list.hasMore = ret.result.shopping != null && ret.result.shopping.size() == 20;
							callback.onSuccess(list);
						} catch (Exception e) {
							callback.onDataEmpty();
						}
					} else {
						callback.onDataEmpty();
					}
				}
				
				@Override
				public void onError(String errorCode, String errorMsg) {
					TemaiLog.logErrorWithTag(Constant.showShopUrl, errorCode);
					callback.onError(errorCode);
				}
				
				@Override
				public void onDataEmpty(String errorCode) {
					TemaiLog.logErrorWithTag(Constant.showShopUrl, Constant.emptyKey);
					callback.onDataEmpty();
				}
			});
			// The callbacks above run later, when the shared queue completes this request.
			queue.add(request);
			TemaiLog.logInfoWithTag(Constant.showShopUrl, request.toString());
		}
	}

}
