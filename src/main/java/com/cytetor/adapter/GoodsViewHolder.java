package com.cytetor.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Child row views are looked up once when the row is inflated and reused through the view tag on
 * every later bind.
 */
class GoodsViewHolder {

	final CartExpandableAdapter adapter;

	GoodsViewHolder(CartExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	/* 图标 */
	ImageView goodsIcon;
	/* 商品名称 */
	TextView goodsName;
	/* 所属分类 */
	TextView specName;
	/* 现价 */
	TextView salePrice;
	/* 原价 */
	TextView originalPrice;

	/* 提示文字 */
	TextView tipText;
	/* 提示部分的Layout */
	View tipLayout;

	/* child底部Layout */
	View childDivider;
	/* 可操作界面部分 */
	View orderLayout;

	/**
	 * Hidden for invalid goods outside edit mode.
	 */
	CheckBox goodsCheckBox;
	/* 减按钮 */
	ImageView minusButton;
	/* 加按钮 */
	ImageView plusButton;
	/* 减按钮的点击区域 */
	View minusLayout;
	/* 加按钮的点击区域 */
	View plusLayout;
	/* 数量显示 */
	TextView quantityEdit;
	/* 每个Goods之间的间隔线条 */
	View bottomLine;

	/* Goods分组主体区域 */
	View bodyLayout;
	/* Goods图片上方的覆盖层 */
	View iconOverlay;
	/* Goods前面的选择框 */
	View checkLayout;
}
