/*
 * Deferred task that fires the CallbackDispatcher's simple dispatch first and only then closes the
 * order-detail activity.
 */
package com.cytetor.activity.order;

import com.cytetor.d.CallbackDispatcher;

class FinishRunnable implements Runnable {
    final OrderDetailActivity activity;

    FinishRunnable(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CallbackDispatcher.getInstance().dispatchSimple();
        this.activity.finish();
    }
}
