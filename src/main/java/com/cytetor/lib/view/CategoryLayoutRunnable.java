/*
 * Places the category window's arc menu at the right edge, centred vertically between the title
 * bar and the bottom bar. It then posts CategoryLayoutPostRunnable 50 ms later to allow expansion.
 * It reads arcLayout's current height, which is 0 until that view has been laid out.
 */
package com.cytetor.lib.view;

import android.widget.RelativeLayout;

import com.cytetor.R;
import com.cytetor.fragment.HomeFragment;

class CategoryLayoutRunnable implements Runnable {
    final CategoryPopWindow window;

    CategoryLayoutRunnable(CategoryPopWindow window) {
        this.window = window;
    }

    public void run() {
        RelativeLayout.LayoutParams arcLayout;
        // -2 is WRAP_CONTENT for both width and height.
        if ((arcLayout = new RelativeLayout.LayoutParams(-2, -2)) != null) {
            // The margin is cut to a whole pixel before it is used.
            float commonMargin = (float) ((int) window.getResources().getDimension(R.dimen.common_marging));
            float titleHeight = window.getResources().getDimension(R.dimen.title_bar_height);
            float footerHeight = window.getResources().getDimension(R.dimen.bottom_bar_height);
            // Midpoint of the content area, shifted by visibleTop. For example, screenHeight 1920,
            // title 144, footer 144 and visibleTop 0 give (1920 - 288) / 2 = 816.
            float contentHeight = (HomeFragment.screenHeight - titleHeight - footerHeight) / 2.0F + HomeFragment.visibleTop;
            // Continuing the example, an arcLayout 200 px tall gives 144 + 816 - 100 = 860. The
            // half height uses int division.
            arcLayout.topMargin = (int) (titleHeight + contentHeight - (float) (window.arcLayout.getHeight() / 2));
            arcLayout.rightMargin = (int) commonMargin;
            // Rule 11 with -1 is ALIGN_PARENT_RIGHT set to TRUE.
            arcLayout.addRule(11, -1);
        }

        this.window.arcMenu.setLayoutParams(arcLayout);
        this.window.handler.postDelayed(new CategoryLayoutPostRunnable(this), 50L);
    }
}
