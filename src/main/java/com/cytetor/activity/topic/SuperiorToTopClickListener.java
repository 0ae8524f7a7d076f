/*
 * Sends taps on the featured list's back-to-top button to initStatusViews, which hides the button
 * and scrolls to the first row.
 */
package com.cytetor.activity.topic;

import android.view.View;

class SuperiorToTopClickListener implements View.OnClickListener {

    final SuperiorProductsActivity activity;

    SuperiorToTopClickListener(SuperiorProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.initStatusViews();
    }

}
