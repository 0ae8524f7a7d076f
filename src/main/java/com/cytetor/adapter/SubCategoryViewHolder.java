/*
 * Caches the name view of one sub-category row in its tag.
 */
package com.cytetor.adapter;

import android.widget.TextView;

class SubCategoryViewHolder {

	final ServiceCategoryAdapter adapter;

	SubCategoryViewHolder(ServiceCategoryAdapter adapter) {
		this.adapter = adapter;
	}

	TextView subName;

}
