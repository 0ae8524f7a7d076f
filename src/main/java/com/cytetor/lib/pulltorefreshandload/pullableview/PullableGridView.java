/*
 * Extends a grid view with the same pull rules as the list views. Mode 0 allows both directions, 1
 * only down and 2 only up. A pull-down needs the first cell at position 0 with its top at or below
 * the view's top. A pull-up needs the last item visible with its view's bottom within the measured
 * height. An empty grid allows either pull in its permitted modes.
 */
package com.cytetor.lib.pulltorefreshandload.pullableview;

import android.widget.GridView;

public class PullableGridView extends GridView implements Pullable {

    private int pullableType; // 0: 可下拉可上拉, 1: 只可下拉, 2: 只可上拉

    @Override
    public boolean canPullDown() {
        if (pullableType == 0 || pullableType == 1) {
            // With no items there is no child to inspect, so the grid is treated as being at both
            // edges.
            if (getCount() == 0) {
                // 没有item的时候也可以下拉刷新
                return true;
            } else if (getFirstVisiblePosition() == 0
                    && getChildAt(0).getTop() >= 0) {
                // 滑到GridView的顶部了
                return true;
            } else
                return false;
        }
        return false;
    }

    public void setPullableType(int pullableType) {
        this.pullableType = pullableType;
    }

    @Override
    public boolean canPullUp() {
        if (pullableType == 0 || pullableType == 2) {
            // The last visible child sits at index last-minus-first among the attached children,
            // so 12 items showing 9 to 11 checks child 2.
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

    protected PullableGridView() {
        super(null);
    }

}
