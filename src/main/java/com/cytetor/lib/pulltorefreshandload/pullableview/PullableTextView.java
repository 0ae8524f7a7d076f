/*
 * Extends a text view with pull permission based only on a mode value. Mode 0 allows both
 * directions, 1 only down and 2 only up; other values block both.
 */
package com.cytetor.lib.pulltorefreshandload.pullableview;

import android.widget.TextView;

public class PullableTextView extends TextView implements Pullable {

    private int pullableType; // 0: 可下拉可上拉, 1: 只可下拉, 2: 只可上拉

    /**
     * The text is not treated as scrollable, so modes 0 and 1 always allow a pull-down.
     */
    @Override
    public boolean canPullDown() {
        if (pullableType == 0 || pullableType == 1) {
            return true;
        }
        return false;
    }

    public void setPullableType(int pullableType) {
        this.pullableType = pullableType;
    }

    /**
     * Modes 0 and 2 always allow a pull-up.
     */
    @Override
    public boolean canPullUp() {
        if (pullableType == 0 || pullableType == 2) {
            return true;
        }
        return false;
    }

    protected PullableTextView() {
        super(null);
    }

}
