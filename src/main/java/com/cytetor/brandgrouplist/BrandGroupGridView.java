/*
 * Shows a product list in a pull-to-refresh grid and keeps the list it was given in products. The
 * first new list creates a BrandGroupGridAdapter, and each later new list only notifies that
 * adapter.
 */
package com.cytetor.brandgrouplist;

import android.widget.BaseAdapter;

import com.cytetor.bean.brandgrouplist.ProductList;
import com.cytetor.bean.http.SingleProduct;
import com.cytetor.lib.view.ShowHideCallback;
import com.cytetor.lib.view.pulltorefresh.CytetorPullToRefreshGridView;

import java.util.ArrayList;

public class BrandGroupGridView extends
		CytetorPullToRefreshGridView<ProductList,ProductList> implements
		ShowHideCallback<ArrayList<SingleProduct>> {

	ArrayList<SingleProduct> products;

	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {

	}

	@Override
	public void setData(ArrayList<SingleProduct> data) {
		// A null list, or the list that is already held, is ignored.
		if (data != null && data != products) {
			this.products = data;
			refresh();
		}

	}

	private void refresh() {
		updateAdapter();
	}

	private void updateAdapter() {
		if (getAdapter() == null) {
			setAdapter(new BrandGroupGridAdapter(this));
		} else {
			((BaseAdapter) getAdapter()).notifyDataSetChanged();
		}

	}

}
