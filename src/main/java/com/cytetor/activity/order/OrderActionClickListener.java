/*
 * Click handler that opens the after-sale progress screen for one order. It passes the status code
 * as a decimal string and drops rapid repeat clicks.
 */
package com.cytetor.activity.order;

import android.view.View;

import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;

class OrderActionClickListener implements View.OnClickListener {
    private final String orderId;
    private final int statusCode;

    final OrderDetailActivity activity;

    OrderActionClickListener(OrderDetailActivity activity, String orderId, int statusCode) {
        this.activity = activity;
        this.orderId = orderId;
        this.statusCode = statusCode;
    }

    @Override
    public void onClick(View v) {
        // isFastClick screens out repeated taps, so a double tap opens the progress screen once.
        if (!CommonUtils.isFastClick()) {
        	// A statusCode of 3 is sent as "3".
        	ActivityLauncher.openAfterSaleProgress(activity, orderId, String.valueOf(this.statusCode));
        }
    }
}
