/*
 * Runnable that fires the shared CallbackDispatcher's simple callback and then finishes the given
 * PayActivity, in that order.
 */
package com.cytetor.pay;

import com.cytetor.d.CallbackDispatcher;

class CloseActivityRunnable implements Runnable{
    final PayActivity activity;

    CloseActivityRunnable(PayActivity act){
        activity=act;
    }
    @Override
    public void run() {
        CallbackDispatcher.getInstance().dispatchSimple();
        activity.finish();
    }
}
