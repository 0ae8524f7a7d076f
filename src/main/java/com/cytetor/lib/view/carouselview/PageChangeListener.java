/*
 * Page events that PageChangeForwarder relays, with the same arguments as ViewPager's own
 * listener.
 */
package com.cytetor.lib.view.carouselview;

public interface PageChangeListener {
  void onPageScrollStateChanged(int arg0);

  void onPageScrolled(int arg0, float arg1, int arg2);

  void onPageSelected(int arg0);
}
