/*
 * Click handler for the locate button: it shows the loading dialog, then posts a LocateRunnable to
 * the activity's handler to start the location request.
 */
package com.cytetor.activity.address;

import android.view.View;

/**
 * Handle locate<br>
 *
 */
class LocateClickListener implements View.OnClickListener {

    final EditAddressActivity activity;
    
    LocateClickListener(EditAddressActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.loadingDialog.show(activity.getSupportFragmentManager(), "");
        activity.handler.post(new LocateRunnable(this));
    }

}
