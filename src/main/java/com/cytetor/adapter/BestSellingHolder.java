/*
 * Caches the views of one best-selling row so getView finds them once per inflation rather than on
 * every bind.
 */
package com.cytetor.adapter;

import android.view.View;
import android.widget.TextView;

import com.cytetor.lib.view.iamgeview.MyImageView;

class BestSellingHolder {
	View soldOutLayout;
	MyImageView productPic;
	TextView promotionMsg;
	TextView oldPrice;
	TextView discountPrice;
	TextView discount;
	TextView productName;
	TextView buyerCount;
	TextView fee;
}
