package com.cytetor.lib.view;

/**
 * Told when the wallet switch of an OnlineWayView is turned on or off.
 */
public interface OnWalletUseChangeListener {
    public void onToggle(boolean isChecked);
}
