/*
 * Click handler for one product of the list: it records the brand_product_product event through
 * MobclickAgent, then passes the productId at the position captured when the listener was made to
 * ActivityLauncher.openGoodDetailFrom.
 */
package com.cytetor.brandgrouplist;

import android.view.View;

import com.cytetor.util.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;

class BrandGroupListClickListener implements View.OnClickListener {

	final BrandGroupListView listView;
	private final int position;

	BrandGroupListClickListener(BrandGroupListView listView, int position) {
		this.listView = listView;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		MobclickAgent.onEvent(listView.getContext(), "brand_product_product");
		ActivityLauncher.openGoodDetailFrom(listView.getContext(),
				listView.data.productList.get(position).productId,true);
	}
}
