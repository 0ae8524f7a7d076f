/*
 * Handles clicks on the right title icon and text. Rapid repeat clicks are dropped, and
 * rightClickAction runs if set. Otherwise the cart opens only when the cart icon is enabled, and
 * in any other case the click does nothing.
 */
package com.cytetor.activity;

import android.view.View;

import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;

class TitleRightClickListener implements View.OnClickListener {

    final BaseActivity activity;

    TitleRightClickListener(final BaseActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onClick(final View v) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (activity.rightClickAction != null) {
            activity.rightClickAction.run();
        } else if (activity.cartIconEnabled) {
            ActivityLauncher.openCart(activity);
        }
    }

}
