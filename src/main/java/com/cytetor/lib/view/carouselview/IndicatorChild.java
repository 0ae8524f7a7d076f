/*
 * Contract for indicator child views: their index in the row and an optional data item, both given
 * by IndicatorView.
 */
package com.cytetor.lib.view.carouselview;

/**
 * 吧view拆成child和指标view两级，指标view负责和viewpager交互，child只维护自己的点击事件
 */
public interface IndicatorChild {
  /**
   * 设置当前child的索引
   */
  void setNum(int num);

  void setData(Object data);
}
