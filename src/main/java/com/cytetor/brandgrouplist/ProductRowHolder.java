/*
 * Holds one list row's layout and the view holders of the two product cells the row shows.
 */
package com.cytetor.brandgrouplist;

import android.widget.LinearLayout;

class ProductRowHolder {
	final BrandGroupListView listView;
	
	public LinearLayout rowLayout;

	public ProductViewHolder[] holders;

	ProductRowHolder(BrandGroupListView listView) {
		this.listView = listView;
    // Two slots, one per cell in the row, left null until the row is built.
    this.holders = new ProductViewHolder[2];
	}
}
