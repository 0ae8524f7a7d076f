/*
 * Deletes the address at owner.position; AddressHandler installs this as the delete dialog's
 * dismiss action.
 */
package com.cytetor.activity.address;

class SetDefaultRunnable implements Runnable {
    final AddressListActivity owner;

    SetDefaultRunnable(AddressListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.deleteAddress(owner.addresses.get(owner.position).getId());
    }
}
