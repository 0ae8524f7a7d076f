/*
 * Extends an expandable list so a pull-to-refresh container can ask whether a pull-down or pull-up
 * may start. The answer is based on a mode value and on whether the list sits at its top or bottom
 * edge. Mode 0 allows both directions, 1 only down and 2 only up. Any other value makes both
 * checks return false. An empty list always counts as being at the edge, so a list with no rows
 * can still be refreshed or loaded.
 */
package com.cytetor.lib.pulltorefreshandload.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class PullableExpandableListView extends ExpandableListView implements Pullable {

    /**
     * Mode 1 limits the view to pull-down and 2 to pull-up; any other value disables both.
     */
    private int pullableType = 0;// 可下拉可上拉


    public PullableExpandableListView(Context context) {
        super(context);
    }

    public PullableExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableExpandableListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // Only modes 0 and 1 reach the edge test; every other mode falls through to false.
        if (pullableType == 0 || pullableType == 1) {
            // The list is at its top when row 0 is visible and the first child's top is not
            // clipped above the view, that is, top >= 0.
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

    @Override
    public boolean canPullUp() {
        // Only modes 0 and 2 reach the edge test.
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

}
