/*
 * Extends a web view so that pull permission follows the page's scroll offset and a mode value.
 * Mode 0 allows both directions, 1 only down and 2 only up. A pull-down is allowed at scroll
 * offset 0, and a pull-up once the scaled page bottom is reached.
 */
package com.cytetor.lib.pulltorefreshandload.pullableview;

import android.webkit.WebView;

public class PullableWebView extends WebView implements Pullable {


    private int pullableType; // 0: 可下拉可上拉, 1: 只可下拉, 2: 只可上拉

    @Override
    public boolean canPullDown() {
        if (pullableType == 0 || pullableType == 1) {
            if (getScrollY() == 0)
                return true;
        }
        return false;
    }

    public void setPullableType(int pullableType) {
        this.pullableType = pullableType;
    }

    /**
     * The content height is multiplied by the current scale to convert it to screen pixels. With
     * content 1000, scale 2.0 and view height 1500, a pull-up is allowed from scrollY 500 on.
     */
    @Override
    public boolean canPullUp() {
        if (pullableType == 0 || pullableType == 2) {
            if (getScrollY() >= (getContentHeight() * getScale() - getMeasuredHeight()))
                return true;
        }
        return false;
    }

    protected PullableWebView() {
        super(null);
    }

}
