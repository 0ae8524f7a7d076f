package com.cytetor.fragment;

import com.cytetor.api.ResultCallback;
import com.cytetor.bean.PropertiyBean;
import com.cytetor.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Applies the stock reply for the current choice of the specification pop-up. The total-stock reply
 * is a bare number; the per-SKU reply is an object {stock, price_range, m_price, unenablePropertyIds}.
 * Unavailable options get status 2; without unenablePropertyIds the goods' own unavailable ids apply.
 */
class PropertyDataCallback implements ResultCallback {
	final SpecificationSelectPopWindow popWindow;

	PropertyDataCallback(SpecificationSelectPopWindow popWindow) {
		this.popWindow = popWindow;
	}

	@Override
	public void onSuccess(String result, String apiName) {
		String unenableIds = popWindow.selectedPropertyIds;
		try {
			JSONObject message = new JSONObject(result);
			JSONObject sku = message.optJSONObject("result");
			if (sku != null) {
				popWindow.goodsBean.setStock(sku.optInt("stock", popWindow.goodsBean.getStock()));
				if (!CommonUtils.isEmpty(sku.optString("price_range"))) {
					popWindow.goodsBean.setPrice_range(sku.optString("price_range"));
				}
				if (!CommonUtils.isEmpty(sku.optString("m_price"))) {
					popWindow.goodsBean.setM_price(sku.optString("m_price"));
				}
				if (sku.has("unenablePropertyIds")) {
					unenableIds = sku.optString("unenablePropertyIds");
				}
			} else {
				popWindow.goodsBean.setStock(message.optInt("result", popWindow.goodsBean.getStock()));
			}
		} catch (JSONException e) {
			return;
		}
		applyUnavailable(unenableIds);
		popWindow.refreshPriceAndStock();
	}

	/**
	 * Marks the listed options unavailable and every other one selected or not as chosen. A chosen
	 * option that became unavailable is unchosen.
	 */
	private void applyUnavailable(String ids) {
		List<String> unavailable = Arrays.asList((ids == null ? "" : ids).split(","));
		for (int i = 0; i < popWindow.specifications.size(); i++) {
			List<PropertiyBean> properties = popWindow.specifications.get(i).getPropertys();
			if (properties == null) {
				continue;
			}
			for (int j = 0; j < properties.size(); j++) {
				if (unavailable.contains(properties.get(j).getId())) {
					properties.get(j).setStatus(2);
					if (popWindow.selectedIndexes[i] == j) {
						popWindow.selectedIndexes[i] = -1;
					}
				} else {
					properties.get(j).setStatus(popWindow.selectedIndexes[i] == j ? 1 : 0);
				}
			}
		}
	}

	@Override
	public void onDataEmpty(String apiName) {
		// No stock for this choice.
		popWindow.goodsBean.setStock(0);
		popWindow.refreshPriceAndStock();
	}

	@Override
	public void onError(String error, String apiName) {
		// The stock shown for the previous choice stays.
	}
}
