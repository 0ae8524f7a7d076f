package com.cytetor.lib.view;

import android.widget.GridView;

/**
 * GridView measured with an AT_MOST height spec so that all of its rows are laid out.
 */
public class AtMostGridview extends GridView {
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST height lets every row be measured. The shift by 2 keeps the size
        // within the bits a MeasureSpec leaves beside its two mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    protected AtMostGridview() {
        super(null);
    }
}
