/*
 * Countdown-end callback for the bottom bar that posts message code 100004 to the bar's handler,
 * which GoodDetailHandler treats as a reload.
 */
package com.cytetor.activity.buy;

import com.cytetor.lib.view.ActionCallback;

class BottomBarCountOverListener implements ActionCallback {
	final GoodDetailBottomBar root;
	
	BottomBarCountOverListener(GoodDetailBottomBar f) {
		root = f;
	}
	
	@Override
	public void onAction() {
		//重刷
		root.handler.sendEmptyMessage(100004);
	}
}
