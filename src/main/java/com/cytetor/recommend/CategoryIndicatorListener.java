/*
 * Maps a tap on the category indicator to the category id at that index in the header's data and
 * passes it to the header's CategoryClickListener. Nothing happens while no listener is set.
 */
package com.cytetor.recommend;

import com.cytetor.lib.view.carouselview.OnItemClickListener;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;

class CategoryIndicatorListener implements OnItemClickListener {
	CategoryIndicatorListener(RecommendHeaderLinearLayout view) {
		this.layout = view;
	}

	final RecommendHeaderLinearLayout layout;

	@Override
	public void onItemClick(int index) {
		if (layout.itemClickListener != null) {
			try {
				layout.itemClickListener.onCategoryClick(layout.headerBean.categoryIndicator.get(index).categoryId);
				TemaiLog.logInfoWithTag("切换Category", layout.headerBean.categoryIndicator.get(index).categoryId);
			} catch (ArrayIndexOutOfBoundsException e) {
				if (Constant.isTestMode()) {
					throw new ArrayIndexOutOfBoundsException(e.getMessage());
				} else {
					TemaiLog.logErrorWithTag("切换Category", e.getMessage());
				}
			}
		}
	}
}
