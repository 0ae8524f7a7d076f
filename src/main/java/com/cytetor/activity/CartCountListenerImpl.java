/*
 * Passes each count reported to this PositionListener to the owning activity's setCartCount, which
 * HomeActivity overrides to show its bottom cart badge.
 */
package com.cytetor.activity;

import com.cytetor.d.PositionListener;

class CartCountListenerImpl implements PositionListener {

    final BaseActivity activity;

    CartCountListenerImpl(final BaseActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onPosition(final int count) {
        activity.setCartCount(count);
    }

}
