/*
 * Handles a tap on the discount screen's back-to-top control by calling the activity's
 * initStatusViews.
 */
package com.cytetor.activity.topic;

import android.view.View;

class DiscountToTopClickListener implements View.OnClickListener {

        final DiscountProductsActivity activity;

        DiscountToTopClickListener(DiscountProductsActivity activity) {
            this.activity = activity;
        }

        
        
        @Override
        public void onClick(View v) {
            activity.initStatusViews();
        }

    }
