/*
 * Shows or hides the new-arrivals back-to-top control by passing the list's visibility flag to
 * setToTopVisible.
 */
package com.cytetor.activity.topic;

import com.cytetor.lib.view.OnVisibilityChangeListener;

class NewLibraryToTopListener implements OnVisibilityChangeListener{

    final NewLibraryActivity activity;
    NewLibraryToTopListener(NewLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        activity.setToTopVisible(visible);
    }
    
}
