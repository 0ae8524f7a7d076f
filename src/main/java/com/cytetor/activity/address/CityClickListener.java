/*
 * Click handler for the city picker: it opens the city spinner only once a province position is
 * set. While provincePosition is -1 it shows a toast asking for a province instead.
 */
package com.cytetor.activity.address;

import android.view.View;

import com.cytetor.util.ToastUtils;

/**
 * Handle city clicked<br>
 *
 */
class CityClickListener implements View.OnClickListener {

    final EditAddressActivity activity;
    
    CityClickListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.provincePosition.intValue() == -1) {
            ToastUtils.showToastSafely(activity, "请先选择省");
            return;
        } else {
            activity.citySpinner.onClick(v);
        }
        
    }

}
