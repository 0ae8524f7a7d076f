/*
 * Sets RecommendView's remindView to GONE when run, with no animation.
 */
package com.cytetor.recommend;

import android.view.View;

class HideRunnable implements Runnable {

    final RecommendView view;

    HideRunnable(RecommendView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.remindView.setVisibility(View.GONE);
    }
}
