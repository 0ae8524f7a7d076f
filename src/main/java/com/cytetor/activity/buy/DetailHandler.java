/*
 * Dispatches messages posted to the old detail page by their what code: selecting a gallery item,
 * showing the spec popup in one of two modes, or reloading.
 */
package com.cytetor.activity.buy;

import android.os.Handler;
import android.os.Message;

/**
 * A handler that invokes callback methods based on the type of the message.
 */
class DetailHandler extends Handler {

	final GoodDetailActivity_old activity;

	DetailHandler(GoodDetailActivity_old activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any what code outside the four cases is ignored.
		switch (msg.what) {
			case 100001:
				activity.gallery.setSelection(activity.unusedCounter);
				break;
			case 100002:
				// Cases 100002 and 100003 differ only in the tag, "addcart" or "nowbuyer", which
				// is set before the goods are passed in and the popup is shown.
				activity.specPopWindow.setTag("addcart");
				activity.specPopWindow.setGoodsInfo(activity.goods);
				activity.specPopWindow.showPopup();
				break;
			case 100003:
				activity.specPopWindow.setTag("nowbuyer");
				activity.specPopWindow.setGoodsInfo(activity.goods);
				activity.specPopWindow.showPopup();
				break;
			case 100004:
				activity.loadState = 10006;
				activity.onReload();
				break;
		}
	}
}
