/*
 * Switches the layout into its over state on the main thread: it shows the over-time text, hides
 * the countdown and the footer, then marks the list as over.
 */
package com.cytetor.brandgrouplist;

import android.view.View;

class ShowFooterRunnable implements Runnable {

  final MainThreadLayoutListener listener;

  ShowFooterRunnable(MainThreadLayoutListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.layout.overTimeText.setVisibility(View.VISIBLE);
    listener.layout.countDownView.setVisibility(View.GONE);
    listener.layout.setBrandGroupFooterLayoutVisibility(View.GONE);
    listener.layout.listView.setHasOver(true);
  }
}
