/*
 * Forwards visibility changes reported by the list to UpComingLayout.setToTopVisible, which shows
 * or hides its to-top control.
 */
package com.cytetor.upcoming;

import com.cytetor.lib.view.OnVisibilityChangeListener;

class ShowToTopListener implements OnVisibilityChangeListener {
    final UpComingLayout layout;

    ShowToTopListener(UpComingLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        layout.setToTopVisible(visible);
    }
}
