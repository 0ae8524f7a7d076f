/*
 * Click handler for one indicator child: clicking a different child updates the IndicatorView and
 * passes the child's index to its item listener, while clicking the current child only marks it
 * selected again.
 */
package com.cytetor.lib.view.carouselview;

import android.view.View;

class IndicatorClickListener implements View.OnClickListener {
  final IndicatorView indicatorView;
  private final int position;
  private final IndicatorChild childView;

  IndicatorClickListener(IndicatorView indicatorView, int position, IndicatorChild childView) {
    this.indicatorView = indicatorView;
    this.position = position;
    this.childView = childView;
  }

  @Override
  public void onClick(View v) {
    if (indicatorView.currentPage == position) {
      ((View) childView).setSelected(true);
    } else {
      indicatorView.setCurrentPage(position);
      if (indicatorView.onItemClickListener != null) {
        indicatorView.onItemClickListener.onItemClick(position);
      }
    }
  }

}
