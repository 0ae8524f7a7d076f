package com.cytetor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetor.lib.view.CountDownTextView;

/**
 * Views of one sub-order row, found once per inflated view and kept as its tag.
 */
class ChildViewHolder {
    final OrderCartListAdapter adapter;
    ImageView productPicture;
    TextView productNameText;
    TextView propertyText;
    TextView priceText;
    TextView marketPriceText;
    TextView countText;
    TextView afterSaleText;
    View totalLayout;
    TextView payAmountText;
    TextView postAmountText;
    TextView payStateText;
    View countdownLayout;
    CountDownTextView countdownView;

    ChildViewHolder(final OrderCartListAdapter adapter) {
        this.adapter = adapter;
    }
}
