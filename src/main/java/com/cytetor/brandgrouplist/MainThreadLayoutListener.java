/*
 * Moves an action callback to the main thread by posting a ShowFooterRunnable through a Handler on
 * the main looper, since that runnable changes views.
 */
package com.cytetor.brandgrouplist;

import android.os.Handler;

import com.cytetor.lib.view.ActionCallback;

class MainThreadLayoutListener implements ActionCallback {

  final BrandGroupLayout layout;

  MainThreadLayoutListener(BrandGroupLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onAction() {
    Handler handler = new Handler(layout.getContext().getMainLooper());
    handler.post(new ShowFooterRunnable(this));
  }
}
