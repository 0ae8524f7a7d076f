/*
 * Updates the edit screen when a province is picked: it records the position, shows the name and
 * refreshes the city picker from the local database.
 */
package com.cytetor.activity.address;

import com.cytetor.R;
import com.cytetor.lib.view.IndexChangedListener;

class ProvinceSelectListener implements IndexChangedListener {
    final EditAddressActivity owner;

    ProvinceSelectListener(EditAddressActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexChanged(int position) {
        owner.provincePosition = position;
        owner.provinceSpinner.setText(owner.provinces.get(owner.provincePosition).getName());
        String proviceId = owner.provinces.get(owner.provincePosition).getId();
        // Only a real change resets the lower levels. Picking the province that is already
        // selected keeps the city and area, and an id of "-1" keeps the previous provinceId, so
        // cities reload for that province.
        if (!"-1".equals(proviceId) && !proviceId.equals(owner.provinceId)) {
            owner.provinceId = proviceId;
            owner.citySpinner.setText(owner.getResources().getString(R.string.hint_select_city));
            owner.districtSpinner.setText(owner.getResources().getString(R.string.hint_select_country));
            owner.cityPosition = -1;
            owner.areaPosition = -1;
        }
        owner.loadCities(owner.provinceId);
        owner.citySpinner.setDatas(owner.cityNames);
    }
}
