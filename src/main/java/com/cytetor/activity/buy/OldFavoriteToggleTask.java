package com.cytetor.activity.buy;

import com.cytetor.app.CytetorApplication;

/**
 * Saves the current goods locally, or removes them if they are already saved.
 */
class OldFavoriteToggleTask implements Runnable {

	final GoodDetailActivity_old activity;

	OldFavoriteToggleTask(GoodDetailActivity_old activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// lastResponse is stored with the path OldImageSaveListener copies into. An id already
		// present is removed instead, so each run flips the saved state.
		if (!activity.cartManager.contains(activity.goods.getId())) {
			String detailImagePath = CytetorApplication.getImageSaveDir()
					+ "/" + activity.goods.getId();
			activity.cartManager.save(activity.goods.getId(), activity.lastResponse,
					detailImagePath);
		} else {
			activity.cartManager.remove(activity.goods.getId());
		}
	}

}
