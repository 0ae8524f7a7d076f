/*
 * Opens the after-sale progress screen for one sub order when its after-sale label is tapped,
 * using the adapter's context. getChildView builds a new one on each bind with the sub order id
 * and its numeric status.
 */
package com.cytetor.adapter;

import android.view.View;

import com.cytetor.util.ActivityLauncher;

class AfterSaleClickListener implements View.OnClickListener {
    final OrderCartListAdapter adapter;
    private final String subOrderId;
    private final int aftersaleStatus;

    AfterSaleClickListener(final OrderCartListAdapter adapter, String subOrderId, int aftersaleStatus) {
        this.adapter = adapter;
        this.subOrderId = subOrderId;
        this.aftersaleStatus = aftersaleStatus;
    }

    @Override
    public void onClick(View v) {
        // The status is handed on as its decimal string; for example, 3 becomes "3".
        ActivityLauncher.openAfterSaleProgress(adapter.context, subOrderId, String.valueOf(aftersaleStatus));
    }
}
