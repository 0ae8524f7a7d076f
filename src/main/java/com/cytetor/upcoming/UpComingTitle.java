/*
 * Section title row: a LinearLayout whose inflated TextView shows a time string and carries an
 * adjustable top margin. UpComingListView sets both the margin and the text each time it binds the
 * row.
 */
package com.cytetor.upcoming;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.lib.view.ShowHideCallback;

public class UpComingTitle extends LinearLayout implements ShowHideCallback<String> {
    private TextView titleView;

    public UpComingTitle(Context context) {
        super(context);
    }

    public UpComingTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        // titleView is looked up only here, so setData and setTopMargin need an instance inflated
        // from a layout that contains this id.
        titleView = (TextView) findViewById(R.id.textView_upcoming_title);
    }

    public void setData(String text) {
        titleView.setText(text);
    }

    public void setTopMargin(int margin) {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
        layoutParams.topMargin = margin;
        titleView.setLayoutParams(layoutParams);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }
}
