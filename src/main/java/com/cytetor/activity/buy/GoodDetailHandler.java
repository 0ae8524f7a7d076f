/*
 * Routes the goods detail message codes to GoodDetailActivity on the thread this handler is bound
 * to: opening the photo viewer, showing the spec pop window for add-cart or buy-now, reloading,
 * and requesting a reminder.
 */
package com.cytetor.activity.buy;

import android.os.Handler;
import android.os.Message;

import com.cytetor.util.ActivityLauncher;

import java.util.ArrayList;

class GoodDetailHandler extends Handler {

	final GoodDetailActivity activity;
	
	GoodDetailHandler(GoodDetailActivity a) {
		activity = a;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100001:
			// Wraps arg1 into the image list, so the list must be non-empty; for example, arg1 12
			// with 5 images gives position 2.
			int realPos = msg.arg1 % activity.goods.getImgs().size();
			ActivityLauncher.openGoodDetailPhoto(activity, realPos, (ArrayList<String>)activity.goods.getImgs(), activity.goods.getId());
			break;
		case 100002:
			// The tag records which button opened the window; a later spec choice reads it to tell
			// buy-now from add-cart, as SkuSelectedListener does with "nowbuyer".
			activity.specPopWindow.setTag("addcart");
			activity.specPopWindow.setGoodsInfo(activity.goods);
			activity.specPopWindow.showAddCart();
			break;
		case 100003:
			activity.specPopWindow.setTag("nowbuyer");
			activity.specPopWindow.setGoodsInfo(activity.goods);
			activity.specPopWindow.showAddCart();
			break;
		case 100004:
			// loadStage is set before onReload so the reload runs with the new stage.
			activity.loadStage = 10006;
			activity.onReload();
			break;
		case 100005:
			activity.requestRemindMe();
			break;
		default:
		}
	}
}
