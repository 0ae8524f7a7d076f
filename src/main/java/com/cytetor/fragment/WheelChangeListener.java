package com.cytetor.fragment;

import android.os.Message;
import android.view.View;

import com.cytetor.lib.view.MultipleTextItemListener;

/**
 * Hands a tapped specification option to the pop-up's handler as message 1000, with the group
 * (specification row) index in arg1 and the option index in arg2.
 */
class WheelChangeListener implements MultipleTextItemListener {
	final SpecificationSelectPopWindow popWindow;

	WheelChangeListener(SpecificationSelectPopWindow popWindow) {
		this.popWindow = popWindow;
	}

	@Override
	public void onItemClick(View v, int pos) {
		// Both callbacks come with each tap; only onItemSelected knows the group.
	}

	@Override
	public void onItemSelected(View v, int previousPosition, int currentPosition) {
		Message msg = popWindow.handler.obtainMessage(1000, previousPosition, currentPosition);
		popWindow.handler.sendMessage(msg);
	}
}
