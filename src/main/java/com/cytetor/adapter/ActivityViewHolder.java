/*
 * Caches the views of one inflated activity row so later binds reuse them without lookups; the
 * adapter fills every field once at inflation.
 */
package com.cytetor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetor.lib.view.CountDownTextView;

class ActivityViewHolder {
	final CollectActivityAdapter adapter;

	ActivityViewHolder(CollectActivityAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView picture;
	TextView nameText;
	ImageView newIcon;
	CountDownTextView countDownText;
	TextView unstartTimeText;
	TextView discountText;
	TextView promotionLabel;
	TextView stateText;
	View countDownLayout;
	ImageView editIcon;
}
