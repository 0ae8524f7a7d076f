/*
 * Main-thread step of ScrollViewContainer's page slide. Each message from TickTask moves offsetY
 * 6.5 px toward the target page and requests a layout. With targetPage 0 it slides to
 * -bottomBarHeight and settles on page 1. With targetPage 1 it slides back to 0 and settles on
 * page 0. When it settles, targetPage becomes 2, the listener hears the new page, and the next
 * message with a nonzero offset cancels autoScroller.
 */
package com.cytetor.lib.view;

import android.os.Handler;
import android.os.Message;

class ScrollAnimationHandler extends Handler {
    final ScrollViewContainer container;

    ScrollAnimationHandler(ScrollViewContainer container) {
        this.container = container;
    }

    public void handleMessage(Message msg) {
        // offsetY must already be nonzero for anything to move. An offset of exactly 0 only
        // triggers the layout request.
        if (this.container.offsetY != 0.0F) {
            if (this.container.targetPage == 0) {
                // For example, with bottomBarHeight 100 and offsetY -3, about 15 messages move it
                // to -100, where it is clamped.
                this.container.offsetY = this.container.offsetY - 6.5F;
                if (this.container.offsetY <= -this.container.bottomBarHeight) {
                    this.container.offsetY = -this.container.bottomBarHeight;
                    this.container.targetPage = 2;
                    this.container.currentPage = 1;
                    if (this.container.pageChangeListener != null) {
                        this.container.pageChangeListener.onStateChanged(this.container.currentPage);
                    }
                }
            } else if (this.container.targetPage == 1) {
                this.container.offsetY = this.container.offsetY + 6.5F;
                if (this.container.offsetY >= 0.0F) {
                    this.container.offsetY = 0.0F;
                    this.container.targetPage = 2;
                    this.container.currentPage = 0;
                    if (this.container.pageChangeListener != null) {
                        this.container.pageChangeListener.onStateChanged(this.container.currentPage);
                    }
                }
            } else {
                this.container.autoScroller.cancel();
            }
        }

        // Layout is requested on every message, including when offsetY is 0.
        this.container.requestLayout();
    }
}
