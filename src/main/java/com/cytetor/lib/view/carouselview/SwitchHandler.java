/*
 * Main-looper handler that turns each message it receives into a page switch, without checking the
 * message's what value.
 */
package com.cytetor.lib.view.carouselview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SwitchHandler extends Handler {
  final AutoSwitchViewPager pager;

  SwitchHandler(AutoSwitchViewPager pager, Looper looper) {
    super(looper);
    this.pager = pager;
  }

  @Override
  public void handleMessage(Message msg) {
    pager.switchToNextPage();
  }
}
