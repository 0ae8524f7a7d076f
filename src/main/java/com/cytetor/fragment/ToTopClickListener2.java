/*
 * Back-to-top tap: initStateViews hides the button and scrolls the list to its top.
 */
package com.cytetor.fragment;

import android.view.View;

class ToTopClickListener2 implements View.OnClickListener{
    final HomeFragment fragment;

    ToTopClickListener2(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
      fragment.initStateViews();
    }
}
