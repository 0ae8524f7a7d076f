package com.cytetor.lib.view;

import android.view.View;

import com.cytetor.util.ActivityLauncher;

/**
 * The customer service link under the pay ways opens the customer service screen.
 */
class CustomServiceClickListener implements View.OnClickListener {
    final OnlineWayView view;

    CustomServiceClickListener(OnlineWayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.openCustomService(view.context);
    }
}
