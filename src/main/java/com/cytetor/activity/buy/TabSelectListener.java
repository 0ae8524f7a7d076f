/*
 * Shows or hides the suspended title as the tab list's scroll state changes.
 */
package com.cytetor.activity.buy;

import android.widget.AbsListView.OnScrollListener;

import com.cytetor.lib.view.OnScrollStateListener;

class TabSelectListener implements OnScrollStateListener {

	final GoodDetailActivity activity;

	TabSelectListener(GoodDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(int state) {
		// At rest the alpha returns to defaultTitleAlpha, last stored by ScrollAlphaListener; a
		// fling leaves the title as it is.
		if (state == OnScrollListener.SCROLL_STATE_IDLE) {
			activity.showSuspendTitle();
			activity.setTitleAlpha(activity.defaultTitleAlpha);// restore title alpha from move
		} else if (state == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			activity.showGoneTitle();
		}
	}

}
