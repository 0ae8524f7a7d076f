/*
 * Opens the brand group list for a tapped category item, after logging an analytics event, using
 * the host fragment's current category data.
 */
package com.cytetor.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.cytetor.bean.recommend.category.CategoryDetailItem;
import com.cytetor.util.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;

class CartItemClickListener implements AdapterView.OnItemClickListener {
	
	final CategoryListFragment host;
	
	CartItemClickListener(CategoryListFragment fragment) {
		host = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index,
			long id) {
		// index + 1 <= size is the same as index < size, so taps past the end of the list, or made
		// before the category loads, are ignored.
		if(host.category != null && host.category.detailItemList != null && host.category.detailItemList.size() >= index + 1) {
			MobclickAgent.onEvent(host.getActivity(), "brand_brandproductlist");
			CategoryDetailItem detail = host.category.detailItemList.get(index);
			ActivityLauncher.openBrandGroupList(host.getActivity(), detail.productId);
		}
	}

}
