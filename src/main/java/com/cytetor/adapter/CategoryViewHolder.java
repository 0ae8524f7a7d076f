/*
 * Holds the title, hint and arrow views of one ServiceCategoryAdapter group row, cached in the
 * row's tag.
 */
package com.cytetor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {

	final ServiceCategoryAdapter adapter;

	CategoryViewHolder(ServiceCategoryAdapter adapter) {
		this.adapter = adapter;
	}

	TextView titleView;
	/* hint */
	TextView hintView;
	/* 向下的箭头图标 */
	ImageView arrowView;
}
