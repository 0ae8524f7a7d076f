package com.cytetor.brandgrouplist;

import android.view.View;
import android.widget.TextView;

import com.cytetor.lib.view.iamgeview.MyImageView;

/**
 * Cached views for one product cell: a cell of a BrandGroupListView row (a row holds two of
 * these) or of a BrandGroupGridView.
 */
class ProductViewHolder {
	final View listView; 

	public View itemView;
	public MyImageView productImage;
	public TextView availableView;
	public TextView promotionView;
	public TextView productNameView;

	public TextView oldPriceView;

	public TextView discountPriceView;

	public TextView discountView;

	public TextView shadowBox;

	ProductViewHolder(View listView) {
		this.listView = listView;
	}

}
