/*
 * Holds the child views of one discount product row, so they are looked up once per inflated row.
 */
package com.cytetor.adapter;

import android.view.View;
import android.widget.TextView;

import com.cytetor.lib.view.iamgeview.MyImageView;

class DiscountProductHolder {
	/**
	 * The adapter that created this holder.
	 */
	final DiscountProductAdapter owner;

	MyImageView pictureView;
	TextView oldPriceView;
	TextView discountPriceView;
	TextView productNameView;
	View soldOutLayout;
	TextView promotionMsgView;
	
	
	DiscountProductHolder(DiscountProductAdapter owner) {
		super();
		this.owner = owner;
	}
	
}
