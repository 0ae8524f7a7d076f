/*
 * Reloads the address list whenever a non-null address is dispatched, and remembers that address's
 * id.
 */
package com.cytetor.activity.address;

import com.cytetor.bean.address.AddressBean;
import com.cytetor.d.AddressListener;

class AddressChangeListener implements AddressListener {
    final AddressListActivity owner;

    AddressChangeListener(AddressListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAddress(AddressBean address) {
        if (address != null) {
            owner.requestType = 10002;
            // The stored id lets markUsedAddress flag this entry after the reload when the list
            // was opened from an order.
            owner.aid = address.getId();
            owner.loadAddresses();
        }
    }
}
