/*
 * Returns a tapped address to the order flow: when the list was opened from an order, the address
 * is dispatched and the list closes; otherwise taps do nothing.
 */
package com.cytetor.activity.address;

import android.view.View;
import android.widget.AdapterView;

import com.cytetor.d.CallbackDispatcher;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final AddressListActivity owner;

    AddressItemClickListener(AddressListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        if ("order".equals(owner.from)) {
            CallbackDispatcher.getInstance().dispatchAddress(owner.addresses.get(pos));
            owner.finish();
        }
    }
}
