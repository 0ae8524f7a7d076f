/*
 * Click handler that hides the soft keyboard through CommonUtils.hideKeyboard for the clicked
 * view.
 */
package com.cytetor.activity.address;

import android.view.View;

import com.cytetor.util.CommonUtils;

/**
 * Hide the keyboard when the view is clicked<br>
 *
 */
class ViewClickListener implements View.OnClickListener {

    final EditAddressActivity activity;
    
    ViewClickListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.hideKeyboard(v);
    }

}
