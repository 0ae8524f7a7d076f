/*
 * Timer task that runs on the timer thread and only queues a switch on the pager's handler, never
 * touching views.
 */
package com.cytetor.lib.view.carouselview;

import java.util.TimerTask;

class SwitchTask extends TimerTask {
  final AutoSwitchViewPager pager;

  SwitchTask(AutoSwitchViewPager pager) {
    this.pager = pager;
  }

  @Override
  public void run() {
    pager.scheduleNextSwitch();
  }
}
