/*
 * Touch hook for a ScrollView inside ScrollViewContainer. On every touch event it recomputes the
 * container's topEnabled flag, and it never consumes the event.
 */
package com.cytetor.lib.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class BottomTouchListener implements View.OnTouchListener {
    final ScrollViewContainer container;
    BottomTouchListener(ScrollViewContainer container) {
        this.container = container;
    }

    public boolean onTouch(View v, MotionEvent e) {
        ScrollView s = (ScrollView)v;
        // True only at the exact bottom of the scroll range while the container is on page 0. For
        // example, with a child 2400 px tall and a 1600 px viewport, that is scrollY 800.
        if (s.getScrollY() == s.getChildAt(0).getMeasuredHeight() - s.getMeasuredHeight() && this.container.currentPage == 0) {
            this.container.topEnabled = true;
        } else {
            this.container.topEnabled = false;
        }

        // Returning false leaves the event to the ScrollView, so scrolling still works.
        return false;
    }
}
