/*
 * Scrolls the list so that the header's bottom, where the category button sits, rests midway
 * between the title bar and the bottom bar over the given duration.
 */
package com.cytetor.fragment;

import android.annotation.SuppressLint;

import com.cytetor.R;

class ScrollToCategoryTask implements  Runnable{

    final HomeFragment fragment;
    private final  int offset;

    ScrollToCategoryTask(HomeFragment fragment,int offset) {
        this.fragment = fragment;
        this.offset = offset;
    }

    @SuppressLint("NewApi")
    @Override
    public void run() {
        //1 header height:header container
        float titleBarHeight = fragment.getResources().getDimension(R.dimen.title_bar_height);
        float bottomBarHeight = fragment.getResources().getDimension(R.dimen.bottom_bar_height);
        float categoryLayHeight = fragment.getResources().getDimension(R.dimen.dp_56);
        // For example, with a screen of 1800, bars of 150 each and a category row of 168, the
        // target is 1500 / 2 + 84 = 834; a 2000 px header then gives a shift of -1166.
        int tmpScreenHeight = (int) ((HomeFragment.screenHeight - titleBarHeight - bottomBarHeight) / 2.0f + categoryLayHeight / 2);
        int shift = -(fragment.headerContainer.getHeight() - tmpScreenHeight);
        fragment.listView.smoothScrollToPositionFromTop(0, shift, Math.abs(offset));
    }


}
