/*
 * Abstract carousel that joins an AutoSwitchViewPager and an IndicatorView supplied through
 * setters. setCarouselViewList stores the page views and runs setupViews, which on its first call
 * lets the subclass build its children and configures the indicator and period. It then sizes the
 * indicator, starts auto switching, and installs or refreshes an adapter that repeats the list, so
 * paging can go either way from the middle. Pager selections drive the indicator, indicator clicks
 * drive the pager, and onShow and onHide start and stop the timer.
 */
package com.cytetor.lib.view.carouselview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cytetor.lib.view.ShowHideCallback;

import java.util.ArrayList;

/**
 * 轮播图的基类
 */
public abstract class CarouselView<V> extends FrameLayout implements ShowHideCallback<V> {
  /**
   * 多个子view列表
   */
  ArrayList<View> carouselViews;
  AutoSwitchViewPager autoSwitchViewPager;
  IndicatorView indicatorView;
  private int indicatorChildLayout;
  private long switchPeriod = 3000;//切换间隔
  int virtualItemCount = 1048576;
  private boolean initialized;
  private PagerAdapter pagerAdapter;

  public CarouselView(Context context) {
    super(context);
  }

  public CarouselView(Context context, AttributeSet attr) {
    super(context, attr);
  }

  public CarouselView(Context context, AttributeSet attr, int defStyle) {
    super(context, attr, defStyle);
  }

  private void setupViews() {
    if (!initialized) {
      // initChildViews runs before indicatorView is first used; indicatorChildLayout and
      // switchPeriod are applied only on this first pass.
      initChildViews();
      indicatorView.setChildViewResouce(indicatorChildLayout);
      autoSwitchViewPager.setSwitchPeriod(switchPeriod);
      initialized = true;
    }
    // A single page gets no indicator children, so later setCurrentPage calls on the indicator are
    // ignored.
    indicatorView.setChildNum(carouselViews.size() == 1 ? 0 : carouselViews.size());
    // Returns early if the timer is already running, so repeated list updates do not start a
    // second timer.
    autoSwitchViewPager.startAutoSwitch();
    // Clears attached pages because instantiateItem adds the same View objects from carouselViews
    // again.
    autoSwitchViewPager.removeAllViews();
    setupAdapter();
    autoSwitchViewPager.setMyOnPageChangeListener(new PageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        // Maps a pager position onto the list, e.g. position 6 with 4 views selects dot 2.
        indicatorView.setCurrentPage(position % carouselViews.size());
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      @Override
      public void onPageScrollStateChanged(int arg0) {
      }
    });

    indicatorView.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        // The indicator index is used directly as the pager position, e.g. dot 1 scrolls to
        // position 1, in the first copy of the list.
        autoSwitchViewPager.setCurrentItem(position, true);
      }
    });

    // Starts in the middle: 4 views give 9 positions, 9 / 2 = 4 and 4 % 4 = 0, the first view,
    // matching dot 0 below; in general (2n + 1) / 2 = n and n % n = 0.
    autoSwitchViewPager.setCurrentItem(autoSwitchViewPager.getAdapter().getCount() / 2);
    indicatorView.setCurrentPage(0);
  }

  @Override
  public void onShow() {
    // The pager comes from a setter and may still be null.
    if (autoSwitchViewPager != null) {
      autoSwitchViewPager.startAutoSwitch();
    }
  }

  @Override
  public void onHide() {
    if (autoSwitchViewPager != null) {
      autoSwitchViewPager.stopAutoSwitch();
    }
  }

  protected abstract void initChildViews();

  protected void setupAdapter() {
    // Created once; later calls only notify, and getCount and instantiateItem read the
    // carouselViews field, so a new list takes effect without a new adapter.
    if (pagerAdapter == null) {
      pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
          // Two copies of the list plus one, e.g. 4 views give 9 positions. A null list gives one
          // position, an empty list none.
          return carouselViews == null ? 1 : carouselViews.isEmpty() ? 0 : carouselViews.size() * 2 + 1;
        }

        @Override
        public View instantiateItem(final ViewGroup container, int position) {
          // The view itself is returned as the page key, which isViewFromObject matches by
          // identity.
          View view = carouselViews.get(position % carouselViews.size());
          container.addView(view);
          return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
          container.removeView((View) obj);
        }

        @Override
        public boolean isViewFromObject(final View arg0, Object arg1) {
          if (arg0 == arg1) {
            return true;
          }
          return false;
        }
      };
      autoSwitchViewPager.setAdapter(pagerAdapter);
    } else {
      pagerAdapter.notifyDataSetChanged();
    }
  }

  /**
   * 设置AutoSwitchViewPager
   */
  public void setAutoSwitchViewPager(AutoSwitchViewPager autoSwitchViewPager) {
    // Must be set, together with setIndicatorView, before setCarouselViewList.
    this.autoSwitchViewPager = autoSwitchViewPager;
  }

  /**
   * 设置轮播的子view列表
   */
  public void setCarouselViewList(ArrayList<View> carouselViews) {
    this.carouselViews = carouselViews;
    setupViews();
  }

  /**
   * 设置指标子view的layout
   */
  public void setIndicatorChildViewLayout(int layout) {
    // Read only on the first setupViews call.
    this.indicatorChildLayout = layout;
  }

  /**
   * 设置指标view
   */
  public void setIndicatorView(IndicatorView indicatorView) {
    this.indicatorView = indicatorView;
  }
}
