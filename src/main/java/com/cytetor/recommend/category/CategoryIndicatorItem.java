/*
 * Tab in the category indicator strip that shows a category's title and an icon. setSelected
 * switches both between a selected look and an unselected look.
 */
package com.cytetor.recommend.category;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.bean.recommend.category.CategoryIndicatorBean;
import com.cytetor.lib.view.carouselview.IndicatorChild;

public class CategoryIndicatorItem extends LinearLayout implements IndicatorChild {
    private TextView titleText;
    private ImageView iconView;

    public CategoryIndicatorItem(Context context) {
        super(context);
    }

    public CategoryIndicatorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The lookups are lazy and each runs once. Only setData calls this, so setSelected needs
     * setData to have run first.
     */
    private void initViews() {
        if (titleText == null) {
            titleText = (TextView) findViewById(R.id.textView_category_item);
        }
        if (iconView == null) {
            iconView = (ImageView) findViewById(R.id.imageView_category_item);
        }
    }

    @Override
    public void setData(Object object) {
        initViews();
        // An object that is not a CategoryIndicatorBean leaves the title as it was.
        if (object instanceof CategoryIndicatorBean) {
            titleText.setText(((CategoryIndicatorBean) object).value);
        }
    }

    @Override
    public void setNum(int i) {

    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            titleText.setTextColor(getResources().getColor(R.color.red));
            iconView.setSelected(true);
        } else {
            titleText.setTextColor(getResources().getColor(R.color.color_7b7b7b));
            iconView.setSelected(false);
        }
        // The base call also updates the view's own selected state.
        super.setSelected(selected);
    }
}
