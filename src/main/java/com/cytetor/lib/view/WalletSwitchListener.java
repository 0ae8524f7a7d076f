package com.cytetor.lib.view;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Keeps OnlineWayView's walletUsed and used-wallet tip in step with the wallet switch and tells
 * the view's listener.
 */
class WalletSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final OnlineWayView view;

    WalletSwitchListener(OnlineWayView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        view.walletUsed = isChecked;
        view.usedWalletTipView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (view.onWalletUseChangeListener != null) {
            view.onWalletUseChangeListener.onToggle(isChecked);
        }
    }
}
