/*
 * Passes each to-top visibility flag reported by the list straight to the hot-selling activity's
 * setEmptyViewVisible.
 */
package com.cytetor.activity.topic;

import com.cytetor.lib.view.OnVisibilityChangeListener;

class HotSellingToTopListener implements OnVisibilityChangeListener {

        final HotSellingActivity activity;

        HotSellingToTopListener(HotSellingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            activity.setEmptyViewVisible(visible);

        }
    }
