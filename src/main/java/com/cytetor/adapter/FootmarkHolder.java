/*
 * Caches one footmark row's views, together with the adapter that created the holder.
 */
package com.cytetor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FootmarkHolder {
	final FootmarkAdapter adapter;
	ImageView icon;
	TextView name;
	TextView origPrice;
	TextView salePrice;
	TextView time;

	FootmarkHolder(FootmarkAdapter adapter) {
		this.adapter = adapter;
	}
}
