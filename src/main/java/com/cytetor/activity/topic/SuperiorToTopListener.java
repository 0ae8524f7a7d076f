/*
 * Shows or hides the featured list's back-to-top button through setToTopVisible, as the list
 * reports.
 */
package com.cytetor.activity.topic;

import com.cytetor.lib.view.OnVisibilityChangeListener;

class SuperiorToTopListener implements OnVisibilityChangeListener {

    final SuperiorProductsActivity activity;

    SuperiorToTopListener(SuperiorProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        activity.setToTopVisible(visible);
    }
}
