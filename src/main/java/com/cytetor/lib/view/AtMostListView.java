/*
 * Makes a list view measure every row and take their total height instead of scrolling inside a
 * bounded height, so the list can be placed inside another scrolling container.
 */
package com.cytetor.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AtMostListView extends ListView {

    public AtMostListView(Context context) {
        super(context);
    }

    public AtMostListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtMostListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * An AT_MOST spec with a very large size makes the list measure all its rows. Shifting by 2
     * keeps the size clear of the two top bits, which a measure spec uses to hold its mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
