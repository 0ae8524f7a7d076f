/*
 * Click handler set on the upcoming-sales tile; a tap opens the upcoming screen using the fixed
 * area view's context.
 */
package com.cytetor.recommend.fixedarea;

import android.view.View;

import com.cytetor.util.ActivityLauncher;

class UpcomingSalesClickListener implements View.OnClickListener {
    final FixedAreaView fixedAreaView;

    UpcomingSalesClickListener(FixedAreaView fixedAreaView) {
        this.fixedAreaView = fixedAreaView;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.openUpComing(fixedAreaView.getContext());
    }
}
