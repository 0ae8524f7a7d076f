/*
 * Caches one product card's views, found once at inflation by ProductAdapter and reused through
 * the view tag so later binds skip lookups.
 */
package com.cytetor.adapter;

import android.view.View;
import android.widget.TextView;

import com.cytetor.lib.view.iamgeview.MyImageView;

class ProductViewHolder {
	final ProductAdapter adapter;

	ProductViewHolder(ProductAdapter adapter) {
		this.adapter = adapter;
	}

	public View container;
	public MyImageView picture;
	public TextView discountText;
	public TextView discountPriceText;
	public TextView oldPriceText;
	public TextView promotionText;
	public TextView nameText;
	public TextView availableText;
}
