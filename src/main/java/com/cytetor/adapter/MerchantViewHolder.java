/*
 * Caches the views of one merchant header row in its tag, so getGroupView can rebind a recycled
 * view without looking them up again.
 */
package com.cytetor.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class MerchantViewHolder {

	final CartExpandableAdapter adapter;

	MerchantViewHolder(CartExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	/* 店家名称 */
	TextView merchantName;
	/* 店家图标 */
	ImageView merchantIcon;

	CheckBox merchantCheckBox;
	/* 清空按键 */
	Button clearButton;
	/* 显示下划线 */
	View merchantLine;
	/* 底部分隔线 */
	View bottomLine;
	/* 选择框的点击区域 */
	View checkLayout;
}
