package com.cytetor.activity.address;

import com.cytetor.R;
import com.cytetor.bean.address.CityBean;
import com.cytetor.lib.view.IndexChangedListener;

/**
 * Handle city selected<br>
 *
 */
class CitySelectListener implements IndexChangedListener {

    /**
     * Every field read or written by this listener belongs to this activity.
     */
    final EditAddressActivity activity;
    
    CitySelectListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int index) {
        activity.cityPosition = index;
        activity.citySpinner.setText(activity.cities.get(activity.cityPosition).getName());
        String currentCityId = activity.cities.get(activity.cityPosition).getId();
        // An id of "-1" is never stored. Only a real city that differs from the current one
        // replaces cityId and resets the district text to the hint.
        if (!"-1".equals(currentCityId) && !currentCityId.equals(activity.cityId)) {
            activity.cityId = currentCityId;
            activity.districtSpinner.setText(activity.getResources().getString(R.string.hint_select_country));
        }
        // Picking the "-1" entry reloads the areas of the previously stored cityId, not the entry
        // just chosen.
        activity.loadAreas(activity.cityId);
        // areaNames is read only after loadAreas has run.
        activity.districtSpinner.setDatas(activity.areaNames);
    }

}
