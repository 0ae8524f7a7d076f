/*
 * Moves an action callback onto the main thread: onAction posts a RefreshLayoutRunnable through a
 * new Handler on the context's main looper, and that runnable then updates the layout's time
 * state.
 */
package com.cytetor.brandgrouplist;

import android.os.Handler;

import com.cytetor.lib.view.ActionCallback;

class BrandGroupLayoutCallbackListener implements ActionCallback {

  final BrandGroupLayout layout;

  BrandGroupLayoutCallbackListener(BrandGroupLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onAction() {
    Handler handler = new Handler(layout.getContext().getMainLooper());
    handler.post(new RefreshLayoutRunnable(this));
  }
}
