/*
 * When the cart view's animation ends, returns the header to its idle layout. The step timer is
 * cancelled and dropped, and scrollY is set to -1 so any HeaderScrollStepRunnable still queued
 * does nothing. The header is hidden by minus myHeight, as top margin in grid mode or as top
 * padding otherwise, and the cart view is pushed left by its own width.
 */
package com.cytetor.lib.view.pulltorefresh;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

class HeaderResetAnimationListener implements Animation.AnimationListener {
    final CytetorHeader header;

    HeaderResetAnimationListener(CytetorHeader header) {
        this.header = header;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        header.cartView.clearAnimation();
        if (header.timer != null) {
            header.timer.cancel();
            header.timer.purge();
            header.timer = null;
        }
        header.scrollY = -1.0f;
        if (header.asGridViewHeader) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) header.getLayoutParams();
            linearLayoutParams.topMargin = -header.myHeight;
            header.setLayoutParams(linearLayoutParams);
        } else {
            header.setPadding(0, -header.myHeight, 0, 0);
        }
        ViewGroup.LayoutParams cartLayoutParams = header.cartView.getLayoutParams();
        // Creates FrameLayout params when the cart view has none, so the negative left margin can
        // still be applied.
        if (cartLayoutParams == null) {
            cartLayoutParams = new FrameLayout.LayoutParams(-2, -2, 83);
        }
        ((FrameLayout.LayoutParams) cartLayoutParams).leftMargin = -header.cartWidth;
        header.cartView.setLayoutParams(cartLayoutParams);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }
}
