/*
 * Clears the category label, marks the load as a pull-down refresh (1001) and reruns onRetry.
 */
package com.cytetor.fragment;

class RefreshTask implements Runnable {
    final RefreshListener listener;

    RefreshTask(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.setCategoryLabel("", 0);
        listener.fragment.refreshType = 1001;
        listener.fragment.onRetry();
    }
}
