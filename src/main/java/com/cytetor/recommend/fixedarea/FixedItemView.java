/*
 * Base for the fixed area tiles. Subclasses find their text and image views in onShow and then
 * call bindView, which writes the stored item's text and image URL into those views. setData
 * stores a new item and shows it at once.
 */
package com.cytetor.recommend.fixedarea;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytetor.bean.recommend.fixedarea.FixedAreaItemBean;
import com.cytetor.lib.view.ShowHideCallback;
import com.cytetor.lib.view.iamgeview.MyImageView;

public abstract class FixedItemView extends RelativeLayout implements ShowHideCallback<FixedAreaItemBean> {

    protected FixedAreaItemBean itemData;
    protected TextView messageText;
    protected MyImageView imageView;

    public FixedItemView(Context context) {
        super(context);
    }

    public FixedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    abstract public void onShow();

    protected void bindView() {
        if (itemData != null) {
            // A null text leaves the text view as it was, while the image URL is set whenever an
            // item is held.
            if (itemData.textValue != null) {
                messageText.setText(itemData.textValue);
            }
            imageView.setImageURI(itemData.imageUrl);
        }
    }

    public void setData(FixedAreaItemBean object) {
        // Null, or the bean object already held, is ignored.
        if (object == null || object == itemData) {
            return;
        }
        itemData = object;
        onShow();
    }
}
