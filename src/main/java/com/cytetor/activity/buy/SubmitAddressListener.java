package com.cytetor.activity.buy;

import com.cytetor.bean.address.AddressBean;
import com.cytetor.d.AddressListener;

/**
 * Applies the chosen address to the order.
 */
class SubmitAddressListener implements AddressListener {

	final SubmitOrderActivity activity;

	SubmitAddressListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAddress(AddressBean addressBean) {
		// The address is stored before the views refresh and the fee is requested, so both steps
		// run after the new address is in submitOrderBean.
		activity.submitOrderBean.setUseAddress(addressBean);
		activity.updateAddressViews();
		activity.requestOrderFee();
	}
}
