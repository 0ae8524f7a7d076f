/*
 * Routes a tap on the hot-selling back-to-top control to the activity's initStatusViews.
 */
package com.cytetor.activity.topic;

import android.view.View;

class HotSellingToTopClickListener implements View.OnClickListener {

    final HotSellingActivity activity;

    HotSellingToTopClickListener(HotSellingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.initStatusViews();
    }

}
