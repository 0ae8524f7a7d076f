/*
 * Once the categories are loaded, measures the content area, scrolls the header into place and
 * shows the category popup after the scroll time.
 */
package com.cytetor.fragment;

import android.view.Window;

class ShowCategoryTask implements Runnable {

    final HomeFragment fragment;
    private final int offset;

    ShowCategoryTask(HomeFragment fragment, int offset) {
        this.fragment = fragment;
        this.offset = offset;
    }

    @Override
    public void run() {
        // If the categories have not loaded yet, the tap does nothing.
        if (fragment.categoryList != null) {
            HomeFragment.screenHeight = fragment.activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getHeight();
            fragment.updateVisibleTop();
            fragment.scrollHeaderTo(offset);
            //show the pop up window after the scroll duration
            fragment.handler.postDelayed(new ShowPopTask(this, offset), Math.abs(offset));
        }
    }
}
