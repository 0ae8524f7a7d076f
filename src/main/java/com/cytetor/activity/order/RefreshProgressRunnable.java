package com.cytetor.activity.order;

/**
 * Defers showCancelConfirm, using the order state captured at construction.
 */
class RefreshProgressRunnable implements Runnable {
    private final int position;
    final OrderDetailActivity activity;

    RefreshProgressRunnable(OrderDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        this.activity.showCancelConfirm(this.position);
    }
}
