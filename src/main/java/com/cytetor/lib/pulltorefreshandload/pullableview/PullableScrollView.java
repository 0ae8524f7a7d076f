/*
 * Extends a scroll view so that pull permission follows the scroll offset and a mode value. Mode 0
 * allows both directions, 1 only down and 2 only up. A pull-down is allowed at scroll offset 0. A
 * pull-up is allowed once the offset reaches the child's height minus the view's height.
 */
package com.cytetor.lib.pulltorefreshandload.pullableview;

import android.widget.ScrollView;

public class PullableScrollView extends ScrollView implements Pullable {

    private int pullableType; // 0: 可下拉可上拉, 1: 只可下拉, 2: 只可上拉

    @Override
    public boolean canPullDown() {
        if (pullableType == 0 || pullableType == 1) {
            if (getScrollY() == 0)
                return true;
        }
        return false;
    }

    public void setPullableType(int type) {
        this.pullableType = type;
    }

    /**
     * The check expects exactly one content child. With a child 2000 high and a view 800 high, a
     * pull-up is allowed from scrollY 1200 on.
     */
    @Override
    public boolean canPullUp() {

        if (pullableType == 0 || pullableType == 2) {
            if (getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight()))
                return true;
        }
        return false;
    }

    protected PullableScrollView() {
        super(null);
    }

}
