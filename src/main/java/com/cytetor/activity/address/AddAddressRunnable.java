/*
 * Opens the new-address editor from the address list, but refuses once ten addresses are loaded.
 */
package com.cytetor.activity.address;

import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;

class AddAddressRunnable implements Runnable {
    final AddressListActivity owner;

    AddAddressRunnable(AddressListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A null list, as before the first load returns, passes the check; 9 entries opens the
        // editor, 10 shows the limit tip.
        if (owner.addresses != null && owner.addresses.size() >= 10) {
            CommonUtils.runInBackground("最多只能添加10个收货地址哦~", owner);
        } else {
            ActivityLauncher.openEditAddress(owner, null, owner.from);
        }
    }
}
