/*
 * Handles a location result: it dismisses the loading dialog, then either shows a failure tip or
 * fills the form with the province, city and district.
 */
package com.cytetor.activity.address;

import com.baidu.location.BDLocation;
import com.cytetor.R;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.LocationCallback;

/**
 * Handle location result<br>
 *
 */
class LocationResultCallback implements LocationCallback {

    final LocateRunnable locateRunnable;
    
    LocationResultCallback(LocateRunnable locateRunnable) {
        this.locateRunnable = locateRunnable;
    }

    @Override
    public void onLocationReceived(BDLocation location) {
        locateRunnable.clickListener.activity.loadingDialog.dismiss();
        // A null location or an empty province counts as failure. City and district are passed on
        // without this check, so either may be empty.
        if (location == null || CommonUtils.isEmpty(location.getProvince())) {
            CommonUtils.runInBackground(locateRunnable.clickListener.activity.getString(R.string.tip_location_fail), locateRunnable.clickListener.activity);
        } else {
            locateRunnable.clickListener.activity.provinceSkipped = true;
            locateRunnable.clickListener.activity.fillAddress(location.getProvince(), location.getCity(), location.getDistrict());
        }
    }

}
