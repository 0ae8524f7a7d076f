/*
 * Deferred task that calls updateOrderStatus on the order-detail activity with the position
 * captured at construction.
 */
package com.cytetor.activity.order;

class PageLoadRunnable implements Runnable {
    private final int position;
    final OrderDetailActivity activity;

    PageLoadRunnable(OrderDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        this.activity.updateOrderStatus(this.position);
    }
}
