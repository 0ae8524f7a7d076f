/*
 * Tile of the fixed area filled from the "JuShiHui" entry. On each show it finds its text and
 * image views if they are not found yet, then calls the base bindView to fill them from the stored
 * item.
 */
package com.cytetor.recommend.fixedarea;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.lib.view.iamgeview.MyImageView;

public class TangibleBenefitsFixedItemView extends FixedItemView {
    public TangibleBenefitsFixedItemView(Context context) {
        super(context);
    }

    public TangibleBenefitsFixedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TangibleBenefitsFixedItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onShow() {
        // These ids differ for each tile, which is why each subclass does its own lookup.
        if (messageText == null) {
            messageText = (TextView) findViewById(R.id.textView_message_tangibleBenefits);
        }
        if (imageView == null) {
            imageView = (MyImageView) findViewById(R.id.imageView_tangibleBenefits);
        }
        bindView();
    }

    @Override
    public void onHide() {

    }
}
