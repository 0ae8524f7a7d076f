/*
 * Forwards each to-top visibility change reported by the list to the activity's
 * setEmptyViewVisible, passing the flag through unchanged.
 */
package com.cytetor.activity.topic;

import com.cytetor.lib.view.OnVisibilityChangeListener;

class DiscountToTopListener implements OnVisibilityChangeListener {

        final DiscountProductsActivity activity;

        DiscountToTopListener(DiscountProductsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            activity.setEmptyViewVisible(visible);
        }
    }
