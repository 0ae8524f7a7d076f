/*
 * Groups the text, check box and divider views of one list row together with the
 * AddressListAdapter it belongs to.
 */
package com.cytetor.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

class ItemViewHolder{
	TextView titleView;
	TextView subtitleView;
	TextView tagView;
	CheckBox checkBox;
	View bottomDivider;
	View divider;
	TextView countView;
	TextView stockView;
	final AddressListAdapter adapter;

	ItemViewHolder(AddressListAdapter adapter) {
		this.adapter = adapter;
	}
}
