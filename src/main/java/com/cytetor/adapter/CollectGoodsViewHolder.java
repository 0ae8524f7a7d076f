package com.cytetor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Child views of one collected-goods cell, found once at inflation and reused through the cell's tag.
 */
class CollectGoodsViewHolder {
	final CollectGoodsAdapter adapter;

	CollectGoodsViewHolder(CollectGoodsAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView icon;
	ImageView editIcon;
	TextView promotionLabel;
	TextView stateText;
	View unstartLayout;
	View normalLayout;
	TextView unName;
	TextView unOrigPrice;
	TextView unSalePrice;
	TextView unStartTime;
	TextView unDiscount;
	TextView normalName;
	TextView normalOrigPrice;
	TextView normalSalePrice;
	TextView normalDiscount;
	RelativeLayout contentBody;
}
