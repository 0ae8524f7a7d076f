package com.cytetor.brandgrouplist;

import android.view.View;
import android.widget.TextView;

import com.cytetor.lib.view.iamgeview.MyImageView;

/**
 * Cached views for one product cell. A row holds two of these.
 */
class ProductViewHolder {
	final BrandGroupListView listView; 

	public View itemView;
	public MyImageView productImage;
	public View availableView;
	public TextView promotionView;
	public TextView productNameView;

	public TextView oldPriceView;

	public TextView discountPriceView;

	public TextView discountView;

	public TextView shadowBox;

	ProductViewHolder(BrandGroupListView listView) {
		this.listView = listView;
	}

}
