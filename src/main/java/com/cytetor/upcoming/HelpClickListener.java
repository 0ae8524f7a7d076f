/*
 * Click handler that opens the app's home screen through ActivityLauncher, using the context of
 * the given UpComingLayout.
 */
package com.cytetor.upcoming;

import android.view.View;

import com.cytetor.util.ActivityLauncher;

class HelpClickListener implements View.OnClickListener {
    final UpComingLayout layout;

    HelpClickListener(UpComingLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.openHome(layout.getContext());
    }
}
