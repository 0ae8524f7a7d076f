/*
 * Forwards each visibility change of the watched view to RecommendView.setTipVisible: true when
 * shown, false when hidden.
 */
package com.cytetor.recommend;

import com.cytetor.lib.view.OnVisibilityChangeListener;

class ViewStateListener implements OnVisibilityChangeListener {

    final RecommendView view;

    ViewStateListener(RecommendView view) {
        this.view = view;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        view.setTipVisible(visible);
    }
}
