/*
 * Pre-draw callback that LoadingView registers to start its frame animation just before the view
 * tree draws, skipping the start when the animation is already running.
 */
package com.cytetor.activity;

import android.view.ViewTreeObserver;

class LoadingPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final LoadingView view;

    LoadingPreDrawListener(LoadingView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        if (view.animation != null && !view.animation.isRunning()) {
            view.animation.start();
        }
        // Returning true lets the pending draw go ahead.
        return true;
    }

}
