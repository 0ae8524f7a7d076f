/*
 * Makes the empty view's button behave exactly like the add button, including the ten-address
 * limit.
 */
package com.cytetor.activity.address;

import android.view.View;

class EmptyButtonClickListener implements View.OnClickListener {
    final AddressListActivity owner;

    EmptyButtonClickListener(AddressListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.addRunnable.run();
    }
}
