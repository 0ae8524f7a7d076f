/*
 * Back-to-top handler: initStateViews hides the button and smooth-scrolls the list to row 0.
 */
package com.cytetor.fragment;

import android.view.View;

class ToTopClickListener implements View.OnClickListener {
    final EvaluateFragment fragment;

    ToTopClickListener(EvaluateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.initStateViews();
    }
}
