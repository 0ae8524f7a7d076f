/*
 * Index-change handler for the district list: it stores the picked index as areaPosition and puts
 * that area's name on the district spinner.
 */
package com.cytetor.activity.address;

import com.cytetor.bean.address.AreaBean;
import com.cytetor.lib.view.IndexChangedListener;

/**
 * Handle area selected<br>
 *
 */
class AreaSelectListener implements IndexChangedListener {

    final EditAddressActivity activity;
    
    AreaSelectListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int index) {
        activity.areaPosition = index;
        activity.districtSpinner.setText(activity.areas.get(index).getName());
    }

}
