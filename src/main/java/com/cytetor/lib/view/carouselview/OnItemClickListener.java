/*
 * Callback with a clicked item's position; IndicatorView passes the child index.
 */
package com.cytetor.lib.view.carouselview;

/**
 * viewpagr item点击检听
 */
public interface OnItemClickListener {
  void onItemClick(int position);
}
