/*
 * Callback receiving an AddressBean; CallbackDispatcher.dispatchAddress calls every registered
 * one.
 */
package com.cytetor.d;

import com.cytetor.bean.address.AddressBean;

public interface AddressListener {
    public void onAddress(AddressBean address);
}
