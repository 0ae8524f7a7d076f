/*
 * Indicator child built on an ImageView that ignores its number and data, so only the selected
 * state set by IndicatorView changes it.
 */
package com.cytetor.lib.view.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 指标view
 */
public class MyIndicatorChildView extends ImageView implements IndicatorChild {

  public MyIndicatorChildView(Context context) {
    super(context);
  }

  public MyIndicatorChildView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MyIndicatorChildView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void setNum(int num) {

  }

  @Override
  public void setData(Object data) {

  }

}
