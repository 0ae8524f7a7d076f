/*
 * Handles a tap on an edit badge by moving the tagged row from the adapter's items to the end of
 * its favorites list and redrawing. A position at or past the list size is ignored.
 */
package com.cytetor.adapter;

import android.view.View;

import java.util.List;
import java.util.Map;

class AttentionEditListener implements View.OnClickListener {
	final AttentionAdapter adapter;

	AttentionEditListener(AttentionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int idx = Integer.parseInt(v.getTag().toString());
		// 将点击的条目从列表移到 favorites
		List<Map<String, Object>> list = adapter.getItems();
		if (list != null && list.size() > idx) {
			adapter.favorites.add(adapter.favorites.size(), list.get(idx));
			list.remove(idx);
			adapter.notifyDataSetChanged();
		}
	}
}
