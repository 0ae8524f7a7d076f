package com.cytetor.activity.order;

/**
 * Defers refreshProgressScale with 100, the full progress value.
 */
class FullProgressRunnable implements Runnable {
    final OrderDetailActivity activity;

    FullProgressRunnable(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshProgressScale(100);
    }
}
