/*
 * Callback that receives a category id; CategoryIndicatorListener calls it and
 * CategorySelectListener implements it.
 */
package com.cytetor.recommend;

public interface CategoryClickListener {
	public void onCategoryClick(String id);
}
