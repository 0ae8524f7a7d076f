/*
 * Runs on the main thread once posted, calling the layout's updateTimeState(true) through the
 * listener that posted it.
 */
package com.cytetor.brandgrouplist;

class RefreshLayoutRunnable implements Runnable {
  final BrandGroupLayoutCallbackListener listener;

  RefreshLayoutRunnable(BrandGroupLayoutCallbackListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.layout.updateTimeState(true);
  }
}
