/*
 * Item click handler for MultipleTextView. It reads the clicked item's position from its tag and
 * reports it to the view's listener, first as a click and then as a selection from view.index.
 */
package com.cytetor.lib.view;

import android.view.View;

class MultipleTextClickListener implements View.OnClickListener {
    final MultipleTextView view;

    MultipleTextClickListener(MultipleTextView view) {
        this.view = view;
    }

    public void onClick(View v) {
        if (view.listener != null) {
            // The tag must be an Integer, or this cast throws. view.index is not updated here.
            view.listener.onItemClick(v, ((Integer) v.getTag()).intValue());

            this.view.listener.onItemSelected(v, view.index, ((Integer) v.getTag()).intValue());
        }
    }
}
