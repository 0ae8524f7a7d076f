/*
 * Binds one calendar product to a view so that tapping the view opens that product's detail
 * screen.
 */
package com.cytetor.activity.topic;

import android.view.View;

import com.cytetor.bean.totaytopics.TopicMainProductMsg;
import com.cytetor.util.ActivityLauncher;

class MainCalendarProductClickListener implements View.OnClickListener {

        /**
         * Fixed at construction, so each view opens the product it was created for, whatever the
         * calendar shows later.
         */
        private final TopicMainProductMsg product;

        final MainCalendarActivity activity;
        
        MainCalendarProductClickListener(MainCalendarActivity activity, TopicMainProductMsg product) {
            this.activity = activity;
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            ActivityLauncher.openGoodDetail(activity,product.getProduct_id());
        }
    }
