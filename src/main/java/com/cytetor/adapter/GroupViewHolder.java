/*
 * Caches a group row's status, order id, logistics button and payment-received views, kept as the
 * row's tag so a reused row skips the lookups.
 */
package com.cytetor.adapter;

import android.widget.TextView;

class GroupViewHolder {
    final OrderCartListAdapter adapter;
    TextView stateText;
    TextView orderIdText;
    TextView logisticsButton;
    TextView payReceivedText;

    GroupViewHolder(final OrderCartListAdapter adapter) {
        this.adapter = adapter;
    }
}
