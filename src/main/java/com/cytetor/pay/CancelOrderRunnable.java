/*
 * Runnable that leaves the payment screen by opening the unpaid-order list and then finishing the
 * given PayActivity, which installs it as its title bar's left action.
 */
package com.cytetor.pay;

import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.Constant.OrderTypeEnum;

class CancelOrderRunnable implements Runnable {

    final PayActivity activity;

    CancelOrderRunnable(PayActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        ActivityLauncher.openOrderList(activity, OrderTypeEnum.unpayorder.getValue());
        activity.finish();
    }
}
