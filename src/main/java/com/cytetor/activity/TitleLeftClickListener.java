/*
 * Handles clicks on the left title icon and text. Rapid repeat clicks are dropped, and the
 * activity's leftClickAction runs if set. Otherwise the activity finishes and, when
 * needsHomeOnExit returns true, the home screen opens.
 */
package com.cytetor.activity;

import android.view.View;

import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;

class TitleLeftClickListener implements View.OnClickListener {

    final BaseActivity activity;

    TitleLeftClickListener(final BaseActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onClick(final View v) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (activity.leftClickAction != null) {
            activity.leftClickAction.run();
        } else {
            activity.finish();
            if (activity.needsHomeOnExit()) {
                ActivityLauncher.openHome(activity);
            }
        }
    }

}
