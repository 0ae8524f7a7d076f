/*
 * Touch listener that cancels the pending automatic switch while the user presses or drags the
 * pager.
 */
package com.cytetor.lib.view.carouselview;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {
  final AutoSwitchViewPager pager;

  PagerTouchListener(AutoSwitchViewPager pager) {
    this.pager = pager;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
        // The timer keeps running, so its next tick queues a new switch.
        pager.handler.removeMessages(1);
      default:
        break;
    }
    // False lets the ViewPager still handle the touch for swiping.
    return false;
  }
}
