/*
 * Redraw loop for StickyScrollViewForMain. Every 16 ms it invalidates the area from the sticky
 * view's top down to scrollY plus the sticky height and stickyOffset.
 */
package com.cytetor.lib.view;

class MainStickyRedrawRunnable implements Runnable {
    final StickyScrollViewForMain view;
    MainStickyRedrawRunnable(StickyScrollViewForMain view) {
        this.view = view;
    }

    public void run() {
        if(this.view.stickyView != null) {
            int left = this.view.stickyView.getLeft();
            int top = this.view.stickyView.getTop();
            int right = this.view.stickyView.getRight();
            int bottom = this.view.getScrollY() + (this.view.stickyView.getHeight() + this.view.stickyOffset);
            this.view.invalidate(left, top, right, bottom);
        }

        // The runnable reposts itself even when no sticky view is set, so the loop runs until it
        // is removed from the view's queue.
        this.view.postDelayed(this, 16L);
    }
}
