/*
 * Row of indicator children inflated from one layout resource, one per page, with one child
 * selected at a time. setChildNum rebuilds the children and gives each a click listener holding
 * its index; setCurrentPage moves the selection. setData sizes the row from a list and hands each
 * child its item. Clicks go back out through an OnItemClickListener, which CarouselView uses to
 * move its pager.
 */
package com.cytetor.lib.view.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cytetor.lib.view.ShowHideCallback;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;

import java.util.ArrayList;

/**
 * 轮播图指标view，维护childView，当child改变时，点指标child执行点击事件
 * 只维护child的选择和反选逻辑
 */
public class IndicatorView extends LinearLayout implements ShowHideCallback<ArrayList<?>> {
  /**
   * 当前页
   */
  int currentPage;
  private ArrayList<?> data;
  OnItemClickListener onItemClickListener;
  private ArrayList<IndicatorChild> childViews = new ArrayList<IndicatorChild>();
  private int childViewResource = -1;

  public IndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public IndicatorView(Context context) {
    super(context);
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
  }

  /**
   * 设置几个child
   */
  public void setChildNum(int num) {
    TemaiLog.logDebugWithTag("setChildNum", num + "");
    // A count that differs from the data size throws only in test mode; otherwise it is logged and
    // the rebuild goes on.
    if (data != null && num != data.size()) {
      if (Constant.isTestMode()) {
        throw new IllegalArgumentException("data[]的length和num数量不一致");
      }
      TemaiLog.logErrorWithTag(IndicatorView.class.getName(), "data[]的length和num数量不一致");
    }
    childViews.clear();
    removeAllViews();
    for (int i = 0; i < num; i++) {
      // childViewResource stays -1 until setChildViewResouce is called, so that must come before
      // any nonzero count; the layout's root must be a View that implements IndicatorChild.
      IndicatorChild view = (IndicatorChild) inflate(getContext(), childViewResource, null);
      view.setNum(i);
      if (data != null) {
        view.setData(data.get(i));
      }
      ((View) view).setOnClickListener(new IndicatorClickListener(this, i, view));
      childViews.add(view);
      addView((View) view);
      // Weight 1 shares the leftover space evenly among the children.
      LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);
      ((View) view).setLayoutParams(params);
    }
    // With zero children this is ignored and currentPage keeps its old value.
    setCurrentPage(0);
  }

  /**
   * 指示器子view的xml文件id
   */
  public void setChildViewResouce(int childViewResource) {
    this.childViewResource = childViewResource;
  }

  /**
   * 反选其他child，选中当前page，他的child
   */
  public void setCurrentPage(int currentPage) {
    // Out-of-range pages are ignored, e.g. any page when there are no children.
    if (currentPage < 0 || currentPage >= childViews.size()) {
      return;
    }
    this.currentPage = currentPage;
    for (int i = 0, len = childViews.size(); i < len; i++) {
      ((View) childViews.get(i)).setSelected(i == currentPage);
    }
  }

  public void setData(ArrayList<?> data) {
    if (data == null || this.data == data) {
      return;
    }
    // No child counts as current until setChildNum selects page 0.
    currentPage = -1;
    this.data = data;
    if (this.data != null) {
      setChildNum(this.data.size());
    }
  }

  /**
   * 设置child点击监听
   */
  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }
}
