package com.cytetor.activity.buy;

import com.cytetor.R;

/**
 * Scrolls the scroll view to the stored offset.
 */
class ScrollToPositionTask implements Runnable {

	final GoodDetailActivity_old activity;

	ScrollToPositionTask(GoodDetailActivity_old activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The bottom padding dimension is subtracted from scrollOffset and cut to an int, so the
		// view stops that far above the offset; x stays 0.
		activity.scrollView.scrollTo(0, activity.scrollOffset - (int) activity.getResources().getDimension(R.dimen.detail_list_padding_bottom));
	}
}
