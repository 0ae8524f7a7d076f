/*
 * Builds an address from the form and submits it once validateForm passes. It copies the trimmed
 * name, phone and detail text, adds new province, city and area beans holding only the names at
 * the stored positions, then calls submitAddress.
 */
package com.cytetor.activity.address;

import com.cytetor.bean.address.AddressBean;
import com.cytetor.bean.address.AreaBean;
import com.cytetor.bean.address.CityBean;
import com.cytetor.bean.address.ProvinceBean;

/**
 * Save address<br>
 *
 */
class SaveAddressRunnable implements Runnable {

    final EditAddressActivity activity;
    
    SaveAddressRunnable(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.validateForm()) {
            // A null address means a new one. An existing bean is updated in place, so fields not
            // set here keep their values.
            if (activity.address == null) {
                activity.address = new AddressBean();
            }
            activity.address.setContactName(activity.nameEdit.getText().toString().trim());
            activity.address.setTel(activity.telEdit.getText().toString().trim());
            activity.address.setDetailAddress(activity.detailEdit.getText().toString().trim());
            ProvinceBean provinceBean = new ProvinceBean();
            // Each region bean is created fresh and carries only the name read from the list at
            // the stored position.
            provinceBean.setName(activity.provinces.get(activity.provincePosition).getName());
            activity.address.setProvince(provinceBean);

            CityBean cityBean = new CityBean();
            cityBean.setName(activity.cities.get(activity.cityPosition).getName());
            activity.address.setCity(cityBean);

            AreaBean areaBean = new AreaBean();
            areaBean.setName(activity.areas.get(activity.areaPosition).getName());
            activity.address.setArea(areaBean);
            activity.submitAddress();
        }
    }

}
