/*
 * Click handler for the district picker that opens the district spinner only after a province and
 * a city are both chosen. Otherwise it shows a toast asking for the missing level.
 */
package com.cytetor.activity.address;

import android.view.View;

import com.cytetor.util.ToastUtils;

/**
 * Handle area clicked<br>
 *
 */
class AreaClickListener implements View.OnClickListener {

    final EditAddressActivity activity;
    
    AreaClickListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A position of -1 means nothing is chosen yet. The province is checked first, so when
        // neither is chosen only the province prompt shows.
        if (activity.provincePosition.intValue() == -1) {
            ToastUtils.showToastSafely(activity, "请先选择省");
            return;
        } else if (activity.cityPosition.intValue() == -1) {
            ToastUtils.showToastSafely(activity, "请先选择市");
            return;
        } else {
            activity.districtSpinner.onClick(v);
        }
    }

}
