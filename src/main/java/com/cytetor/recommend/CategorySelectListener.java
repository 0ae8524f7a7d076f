/*
 * Switches the list to a chosen category. A category already in the view's cache is shown at once,
 * with selectedIndex reset to 0. An uncached one is requested as page 0, with no callback and no
 * refresh flag. The cache map is created on first use.
 */
package com.cytetor.recommend;

import com.cytetor.bean.recommend.category.CategoryBean;

import java.util.HashMap;

class CategorySelectListener implements CategoryClickListener {
	CategorySelectListener(RecommendPullToRefreshListView view) {
		this.view = view;
	}

	final RecommendPullToRefreshListView view;

	@Override
	public void onCategoryClick(String id) {
		if (view.categoryCache == null) {
			view.categoryCache = new HashMap<String, CategoryBean>();
		}
		CategoryBean bean = view.categoryCache.get(id);
		if (bean == null) {
			view.requestCategoryPage(id, 0, null, false);
		} else {
			view.selectedIndex = 0;
			view.category = bean;
			view.adapter.notifyDataSetChanged();
		}
	}
}
