package com.cytetor.activity.buy;

import com.cytetor.app.CytetorApplication;

/**
 * Saves the current goods locally as a footmark, or refreshes the time of one already saved.
 */
class FavoriteToggleTask implements Runnable {

	final GoodDetailActivity activity;

	FavoriteToggleTask(GoodDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Entries are keyed by goods id. The image path matches where ImageSaveListener copies,
		// using "/" in place of File.separator.
		if (!activity.localCart.existFootmark(activity.goods.getId())) {
			String detailImagePath = CytetorApplication.getFootmarkDirPath()
					+ "/" + activity.goods.getId();
			activity.localCart.addFootmark(activity.goods.getId(), activity.responseBody,
					detailImagePath);
		} else {
			// seen before: it moves to the top of the history
			activity.localCart.updateFootmarkTime(activity.goods.getId());
		}
	}

}
