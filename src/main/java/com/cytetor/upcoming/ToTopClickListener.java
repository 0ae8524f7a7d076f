/*
 * Click handler that scrolls the given UpComingLayout back to its top via scrollToTop.
 */
package com.cytetor.upcoming;

import android.view.View;

class ToTopClickListener implements View.OnClickListener {
    final UpComingLayout layout;

    ToTopClickListener(UpComingLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.scrollToTop();
    }
}
