package com.cytetor.activity.order;

/**
 * Defers showCancelConfirm with 100 as the order state.
 */
class FullProgressRunnable implements Runnable {
    final OrderDetailActivity activity;

    FullProgressRunnable(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showCancelConfirm(100);
    }
}
