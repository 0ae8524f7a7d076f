/*
 * Best-selling tile of the fixed area, filled from the "RenQiReXiao" entry. On show it finds its
 * own text and image views once, then lets the base class bind the current item to them.
 */
package com.cytetor.recommend.fixedarea;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.lib.view.iamgeview.MyImageView;

public class BestSellingFixedItemView extends FixedItemView {
    public BestSellingFixedItemView(Context context) {
        super(context);
    }

    public BestSellingFixedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BestSellingFixedItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onShow() {
        // The lookups must come before bindView, which writes to both fields.
        if (messageText == null) {
            messageText = (TextView) findViewById(R.id.textView_message_bestSelling);
        }
        if (imageView == null) {
            imageView = (MyImageView) findViewById(R.id.imageView_bestSelling);
        }
        bindView();
    }

    @Override
    public void onHide() {

    }
}
