/*
 * Animation listener that, when an animation on the header's bgView ends, clears it and sets the
 * final position through layout instead: right margin 0 and right padding of minus scrollRange, so
 * scrollRange 120 gives right padding -120.
 */
package com.cytetor.lib.view.pulltorefresh;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class HeaderHorizontalResetListener implements Animation.AnimationListener {
    final CytetorHeader header;

    HeaderHorizontalResetListener(CytetorHeader header) {
        this.header = header;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        header.bgView.clearAnimation();
        ViewGroup.LayoutParams params = header.bgView.getLayoutParams();
        ((FrameLayout.LayoutParams) params).rightMargin = 0;
        header.bgView.setLayoutParams(params);
        header.bgView.setPadding(0, 0, -header.scrollRange, 0);
        header.bgView.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }
}
