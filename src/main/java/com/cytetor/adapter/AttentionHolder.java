/*
 * Caches the cover and edit-badge views of one inflated attention row.
 */
package com.cytetor.adapter;

import android.widget.ImageView;

class AttentionHolder {
	final AttentionAdapter adapter;
	ImageView icon;
	ImageView edit;

	AttentionHolder(AttentionAdapter adapter) {
		this.adapter = adapter;
	}
}
