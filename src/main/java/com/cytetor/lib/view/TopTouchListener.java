/*
 * Touch hook for a ScrollView inside ScrollViewContainer. On every event it sets bottomEnabled to
 * true only when that ScrollView is at the top (scrollY 0) and the container is on page 1.
 */
package com.cytetor.lib.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class TopTouchListener implements View.OnTouchListener {
    final ScrollViewContainer container;
    TopTouchListener(ScrollViewContainer container) {
        this.container = container;
    }

    public boolean onTouch(View v, MotionEvent e) {
        ScrollView top = (ScrollView)v;
        if (top.getScrollY() == 0 && this.container.currentPage == 1) {
            this.container.bottomEnabled = true;
        } else {
            this.container.bottomEnabled = false;
        }

        // Returning false lets the ScrollView still handle the touch.
        return false;
    }
}
