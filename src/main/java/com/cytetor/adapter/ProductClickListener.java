/*
 * Opens the detail screen of one product when its card is tapped, first logging a
 * "brand_product_product" event through MobclickAgent.
 */
package com.cytetor.adapter;

import android.view.View;

import com.cytetor.bean.http.SingleProduct;
import com.cytetor.util.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;

class ProductClickListener implements View.OnClickListener {
	private final SingleProduct product;
	final ProductAdapter adapter;

	ProductClickListener(ProductAdapter adapter, SingleProduct product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(adapter.context, "brand_product_product");
		// The product is fixed when the listener is built at bind time.
		ActivityLauncher.openGoodDetailFrom(adapter.getContext(),
				product.productId,true);
	}
}
