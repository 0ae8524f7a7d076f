/*
 * ViewPager that moves to its next page every switchPeriod while auto switching is running.
 * startAutoSwitch starts a java.util.Timer whose SwitchTask calls scheduleNextSwitch on the timer
 * thread. That call only queues message 1 on a main-looper Handler, and SwitchHandler then calls
 * switchToNextPage, so page changes happen on the UI thread. A touch, or a page selection not made
 * by the auto switch, removes or requeues that message and so delays the next switch.
 */
package com.cytetor.lib.view.carouselview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.Timer;

/**
 * 对ViewPager的封装，支持自动切换，定义了自己的PageChangeListener
 */
public class AutoSwitchViewPager extends ViewPager {
  boolean autoSwitch = true;
  PageChangeListener myOnPageChangeListener;
  long lastSwitchTime = -1;
  /**
   * Field initializers run after the ViewPager constructor, so getContext() already returns the
   * context here.
   */
  final Handler handler = new SwitchHandler(this, getContext().getMainLooper());
  boolean running = false;
  private long switchPeriod = 3000L;
  private ViewPager.OnPageChangeListener pageChangeListener;
  private Timer timer;

  public AutoSwitchViewPager(Context context) {
    super(context);
    init();
  }

  public AutoSwitchViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  @SuppressLint("ClickableViewAccessibility") private void init() {
    attachPageChangeListener();
    setOnTouchListener(new PagerTouchListener(this));
  }

  final void scheduleNextSwitch() {
    // Removing the pending message first keeps at most one switch queued; with a 3000 ms period
    // the switch fires 2950 ms after each timer tick.
    handler.removeMessages(1);
    handler.sendEmptyMessageDelayed(1, switchPeriod - 50);
  }

  private void attachPageChangeListener() {
    if (pageChangeListener == null) {
      pageChangeListener = new PageChangeForwarder(this);
    }
    setOnPageChangeListener(pageChangeListener);
  }

  final void switchToNextPage() {
    int count = getAdapter().getCount();
    if (count <= 1) {
      return;
    }

    int currentItem = getCurrentItem();
    int next = currentItem + 1;
    // E.g. with count 9, from item 7 next becomes 8, which equals count - 1, so it goes back to 0.
    if (next >= count - 1) {//到终点，重新开始
      next = 0;
    }
    // Set just before setCurrentItem so PageChangeForwarder can tell this selection, under 50 ms
    // old, from any other.
    lastSwitchTime = System.currentTimeMillis();
    setCurrentItem(next);
  }

  public void stopAutoSwitch() {
    if (!autoSwitch && !running) {
      return;
    }
    if (!running) {
      return;
    }
    synchronized (this) {
      if (!running) {
        return;
      }
      if (timer != null) {
        timer.cancel();
        timer.purge();
        timer = null;
      }
      running = false;
    }
  }

  public void startAutoSwitch() {
    if (!autoSwitch) {
      return;
    }
    PagerAdapter adapter = getAdapter();
    if (adapter != null && adapter.getCount() <= 1) {
      return;
    }
    if (running) {
      return;
    }
    synchronized (this) {
      if (running) {
        return;
      }
      if (timer != null) {
        timer.cancel();
        timer.purge();
        timer = null;
      }
      timer = new Timer();
      // The first tick runs at once, so the first switch comes about switchPeriod - 50 ms after
      // start.
      timer.schedule(new SwitchTask(this), 0L, switchPeriod);
      running = true;
    }
  }

  /**
   * 设置是否允许自动切换
   */
  public void setAutoSwitch(boolean autoSwitch) {
    this.autoSwitch = autoSwitch;
  }

  /**
   * 设置自己的OnPageChangeListener，会覆盖viewpager自己的OnPageChangeListener
   */
  public void setMyOnPageChangeListener(PageChangeListener myOnPageChangeListener) {
    // Installs the forwarder again, replacing any listener set through setOnPageChangeListener
    // since; the given listener is reached only through the forwarder.
    attachPageChangeListener();
    this.myOnPageChangeListener = myOnPageChangeListener;
  }

  /**
   * 设置切换间隔
   */
  public void setSwitchPeriod(long switchPeriod) {
    // The timer reads this only when startAutoSwitch creates it, so a new period reaches the tick
    // rate only after a stop and start.
    this.switchPeriod = switchPeriod;
  }
}
