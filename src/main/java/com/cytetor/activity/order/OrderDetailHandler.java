/*
 * Main-looper handler for the order-detail screen. Message 8001 reloads the activity, clears
 * infoLayout's child views when the layout exists, and calls onReload again. Any other message
 * goes to Handler's default handling.
 */
package com.cytetor.activity.order;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class OrderDetailHandler extends Handler {
    final OrderDetailActivity activity;

    OrderDetailHandler(final OrderDetailActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
            	super.handleMessage(message);
                break;
            case 8001:
                this.activity.onReload();
                if (this.activity.infoLayout != null) {
                    this.activity.infoLayout.removeAllViews();
                }
                this.activity.onReload();
                break;
        }
    }
}
