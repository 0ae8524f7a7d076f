/*
 * The one ViewPager listener that AutoSwitchViewPager installs on itself. It forwards every page
 * event to the pager's PageChangeListener when one is set, and on a page selection it restarts the
 * wait for the next automatic switch.
 */
package com.cytetor.lib.view.carouselview;

import android.support.v4.view.ViewPager;

class PageChangeForwarder implements ViewPager.OnPageChangeListener {
  final AutoSwitchViewPager pager;

  PageChangeForwarder(AutoSwitchViewPager pager) {
    this.pager = pager;
  }

  @Override
  public void onPageSelected(int i) {
    if (pager.autoSwitch) {
      long deltaT = Math.abs(System.currentTimeMillis() - pager.lastSwitchTime);
      // Auto switches set lastSwitchTime right before selecting, so a gap over 50 ms marks a
      // selection from elsewhere, such as a swipe or indicator click, and the countdown restarts
      // from now.
      if (pager.running && pager.lastSwitchTime != -1 && deltaT > 50) {
        pager.scheduleNextSwitch();
      }
    }
    if (pager.myOnPageChangeListener != null) {
      pager.myOnPageChangeListener.onPageSelected(i);
    }
  }

  @Override
  public void onPageScrolled(int i, float v, int i2) {
    if (pager.myOnPageChangeListener != null) {
      pager.myOnPageChangeListener.onPageScrolled(i, v, i2);
    }
  }

  @Override
  public void onPageScrollStateChanged(int i) {
    if (pager.myOnPageChangeListener != null) {
      pager.myOnPageChangeListener.onPageScrollStateChanged(i);
    }
  }
}
