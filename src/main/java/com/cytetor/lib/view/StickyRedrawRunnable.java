/*
 * Redraw loop for StickyScrollView. Every 16 ms it invalidates the sticky view's area, found with
 * the view's leftOf, topOf and rightOf helpers, down to scrollY plus the sticky height and offset.
 */
package com.cytetor.lib.view;

class StickyRedrawRunnable implements Runnable {
    final StickyScrollView view;
    StickyRedrawRunnable(StickyScrollView view) {
        this.view = view;
    }

    public void run() {
        if(this.view.stickyView != null) {
            int left = this.view.leftOf(this.view.stickyView);
            int top = this.view.topOf(this.view.stickyView);
            int right = this.view.rightOf(this.view.stickyView);
            // stickyOffset is a float, so the sum is computed in float and truncated to int.
            int bottom = (int)((float)this.view.getScrollY() + ((float)this.view.stickyView.getHeight() + this.view.stickyOffset));
            this.view.invalidate(left, top, right, bottom);
        }

        // Reposts unconditionally, so the loop continues until it is removed from the view's
        // queue.
        this.view.postDelayed(this, 16L);
    }
}
