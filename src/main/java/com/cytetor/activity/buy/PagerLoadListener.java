package com.cytetor.activity.buy;

import com.cytetor.lib.view.LifecycleCallback;

/**
 * Requests the next page of the first or the last tab when the end is reached.
 */
class PagerLoadListener implements LifecycleCallback {

	final GoodDetailActivity activity;

	PagerLoadListener(GoodDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onEnd() {

		// Tab 0 pages the description and the last tab pages the comments; middle tabs load
		// nothing. The page number is bumped before each request.
		if (activity.currentTab == 0) {
			if (!activity.descHasMore && !activity.descEnd) {
				activity.descPage++;
				activity.requestDescPage();
			}
		} else if (activity.currentTab == (activity.tabLabels.size() - 1)) {

			if (!activity.commentLoading && !activity.commentEnd) {
				activity.commentPage++;
				activity.requestCommentPage();
			}
		}
	}
}
