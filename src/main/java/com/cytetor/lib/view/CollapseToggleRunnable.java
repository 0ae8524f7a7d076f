/*
 * Switches a CollapsibleTextView between two states stored in collapsedLines. From 2, it limits
 * the text to three lines, shows the expand label with its icon and sets the state to 1. From 1,
 * it removes the line limit, shows the shrink label with an upward icon and sets the state to 2.
 * Any other value leaves the view unchanged.
 */
package com.cytetor.lib.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.cytetor.R;

class CollapseToggleRunnable implements Runnable {
    final CollapsibleTextView view;

    CollapseToggleRunnable(CollapsibleTextView view) {
        this.view = view;
    }

    public void run() {
        Resources res = this.view.getResources();
        if (this.view.collapsedLines == 2) {
            this.view.descText.setMaxLines(3);
            this.view.opLayout.setVisibility(View.VISIBLE);
            Drawable drawable = res.getDrawable(R.drawable.ic_txt_more);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size here.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.view.opTextView.setCompoundDrawables(drawable, null, null, null);
            this.view.opTextView.setText(this.view.spreadText);
            this.view.collapsedLines = 1;
        } else if (this.view.collapsedLines == 1) {
            // Integer.MAX_VALUE removes the line limit, so the full text shows.
            this.view.descText.setMaxLines(Integer.MAX_VALUE);
            this.view.opLayout.setVisibility(View.VISIBLE);
            this.view.opTextView.setText(this.view.shrinkUpText);
            Drawable shrinkUpIcon = res.getDrawable(R.drawable.ic_txt_more_top);
            shrinkUpIcon.setBounds(0, 0, shrinkUpIcon.getMinimumWidth(), shrinkUpIcon.getMinimumHeight());
            this.view.opTextView.setCompoundDrawables(shrinkUpIcon, null, null, null);
            this.view.collapsedLines = 2;
        }
    }
}
