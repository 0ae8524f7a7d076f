/*
 * Upcoming-sales tile, filled from the "JiJiangShangXian" entry of the fixed area data. On show it
 * looks up its text and image views the first time, then binds the stored item through bindView.
 */
package com.cytetor.recommend.fixedarea;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.lib.view.iamgeview.MyImageView;

public class UpcomingSalesFixedItemView extends FixedItemView {
    public UpcomingSalesFixedItemView(Context context) {
        super(context);
    }

    public UpcomingSalesFixedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpcomingSalesFixedItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onShow() {
        // After the first show both fields are set, so later shows only rebind.
        if (messageText == null) {
            messageText = (TextView) findViewById(R.id.textView_message_upcomingSales);
        }
        if (imageView == null) {
            imageView = (MyImageView) findViewById(R.id.imageView_upcomingSales);
        }
        bindView();
    }

    @Override
    public void onHide() {

    }
}
