/*
 * Extends an image view that cannot scroll, so the answer depends only on the mode. Mode 0 allows
 * both directions, 1 only down and 2 only up; any other value blocks both.
 */
package com.cytetor.lib.pulltorefreshandload.pullableview;

import android.widget.ImageView;

public class PullableImageView extends ImageView implements Pullable {

    private int pullableType; // 0: 可下拉可上拉, 1: 只可下拉, 2: 只可上拉

    /**
     * With no scroll state, a pull-down is always allowed in modes 0 and 1.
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
     * A pull-up is always allowed in modes 0 and 2.
     */
    @Override
    public boolean canPullUp() {
        if (pullableType == 0 || pullableType == 2) {
            return true;
        }
        return false;
    }

    protected PullableImageView() {
        super(null);
    }

}
