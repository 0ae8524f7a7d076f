package com.cytetor.activity.buy;

import com.cytetor.app.CytetorApplication;

/**
 * Saves the current goods locally, or removes them if they are already saved.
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
		if (!activity.localCart.contains(activity.goods.getId())) {
			String detailImagePath = CytetorApplication.getImageSaveDir()
					+ "/" + activity.goods.getId();
			activity.localCart.save(activity.goods.getId(), activity.responseBody,
					detailImagePath);
		} else {
			activity.localCart.remove(activity.goods.getId());
		}
	}

}
