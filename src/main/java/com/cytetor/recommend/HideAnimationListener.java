/*
 * Hides RecommendView's remindView once the attached animation ends. Start and repeat events do
 * nothing.
 */
package com.cytetor.recommend;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

    final RecommendView view;

    HideAnimationListener(RecommendView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also takes the view out of layout, unlike INVISIBLE.
        view.remindView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
