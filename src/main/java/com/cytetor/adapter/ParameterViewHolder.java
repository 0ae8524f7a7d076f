/*
 * Caches the key and value text views of one parameter row for reuse.
 */
package com.cytetor.adapter;

import android.widget.TextView;

class ParameterViewHolder {
	final ParameterAdapter adapter;

	ParameterViewHolder(ParameterAdapter adapter) {
		this.adapter = adapter;
	}

	TextView keyText;
	TextView valueText;
}
