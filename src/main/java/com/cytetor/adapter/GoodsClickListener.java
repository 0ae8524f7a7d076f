/*
 * Opens the goods detail page for the row encoded in the clicked view's "group,child" tag.
 */
package com.cytetor.adapter;

import android.view.View;

import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;

class GoodsClickListener implements View.OnClickListener {

	final CartExpandableAdapter adapter;

	GoodsClickListener(CartExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Expects the view to carry a tag; getChildView sets one before attaching this listener.
		String tag = v.getTag().toString();
		// A tag without a comma is ignored. A tag such as "2,0" resolves to group 2, child 0.
		if (!CommonUtils.isEmpty(tag) && tag.contains(",")) {
			String[] temps = v.getTag().toString().split(",");
			int groupPosition = Integer.parseInt(temps[0]);
			int childPosition = Integer.parseInt(temps[1]);
			ActivityLauncher.openGoodDetail(adapter.context, adapter.getGoodsItem(groupPosition,
					childPosition).getId());
		}
	}
}
