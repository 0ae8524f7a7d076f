/*
 * Click handler set on the best-selling tile; a tap opens the hot-selling screen from the fixed
 * area view's context.
 */
package com.cytetor.recommend.fixedarea;

import android.view.View;

import com.cytetor.util.ActivityLauncher;

class BestSellingClickListener implements View.OnClickListener {
    final FixedAreaView fixedAreaView;

    BestSellingClickListener(FixedAreaView fixedAreaView) {
        this.fixedAreaView = fixedAreaView;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.openHotSelling(fixedAreaView.getContext());
    }
}
