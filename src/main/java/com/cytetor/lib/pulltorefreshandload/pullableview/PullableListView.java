/*
 * Extends a list view with pull permissions for a pull-to-refresh container and a visibility
 * signal for a back-to-top control. The pull checks combine a mode value with edge tests. An empty
 * list, or a list at its top or bottom edge, may be pulled in the permitted directions.
 * Over-scroll effects are turned off in every constructor. On each scroll callback, an optional
 * listener learns whether the first visible row has passed a threshold.
 */
package com.cytetor.lib.pulltorefreshandload.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.cytetor.lib.view.OnVisibilityChangeListener;

public class PullableListView extends ListView implements Pullable {

    /**
     * Optional listener; when null, scroll callbacks skip the threshold check.
     */
    private OnVisibilityChangeListener showToTopCallBack;
    /**
     * Threshold row index: the signal is true once the first visible position is at least this
     * value.
     */
    private int showTopNum = 10;
    private int pullableType = 0;// 可下拉可上拉

    public PullableListView(Context context) {
        super(context);
        onShow();
    }

    // 关闭过度滚动效果
    private void onShow() {
        // Disabling the platform over-scroll glow keeps it from drawing alongside the container's
        // own pull feedback.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onShow();
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onShow();
    }

    /**
     * Mode 0 or 1 is needed; then the first row must be visible with its top not clipped above the
     * view.
     */
    @Override
    public boolean canPullDown() {
        if (pullableType == 0 || pullableType == 1) {
            if (getCount() == 0) {
                // 没有item的时候也可以下拉刷新
                return true;
            } else if (getFirstVisiblePosition() == 0
                    && getChildAt(0).getTop() >= 0) {
                // 滑到ListView的顶部了
                return true;
            } else
                return false;
        }
        return false;

    }

    public void setPullableType(int pullableType) {
        this.pullableType = pullableType;
    }

    /**
     * Mode 0 or 2 is needed; then the last row must be visible with its bottom within the measured
     * height.
     */
    @Override
    public boolean canPullUp() {
        if (pullableType == 0 || pullableType == 2) {
            if (getCount() == 0) {
                // 没有item的时候也可以上拉加载
                return true;
            } else if (getLastVisiblePosition() == getCount() - 1
                    && getChildAt(
                    getLastVisiblePosition() - getFirstVisiblePosition()) != null
                    && getChildAt(
                    getLastVisiblePosition() - getFirstVisiblePosition())
                    .getBottom() <= getMeasuredHeight())
                return true;
            return false;
        }
        return false;
    }

    /**
     * The listener is called on every scroll callback, not only when the answer flips. With a
     * threshold of 10, a first visible position of 12 reports true and 3 reports false.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (showToTopCallBack != null) {
            int pos = getFirstVisiblePosition();
            showToTopCallBack.onVisibilityChanged(pos >= showTopNum);
        }
    }

    public void setShowToTopCallBack(OnVisibilityChangeListener showToTopCallBack) {
        this.showToTopCallBack = showToTopCallBack;
    }

    /**
     * A value of 0 makes the signal true at all times, because positions are never negative.
     */
    public void setShowTopNum(int showTopNum) {
        this.showTopNum = showTopNum;
    }
}
