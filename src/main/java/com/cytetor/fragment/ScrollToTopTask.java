/*
 * Smoothly scrolls the fragment's list to its first row over 1000 ms, then registers a
 * ScrollStateListener to finish the move once scrolling stops.
 */
package com.cytetor.fragment;

import android.annotation.SuppressLint;

class ScrollToTopTask implements Runnable {
    final HomeFragment fragment;

    ScrollToTopTask(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @SuppressLint("NewApi")
    @Override
    public void run() {
        fragment.listView.smoothScrollToPositionFromTop(0, 0, 1000);
        fragment.listView.setOnScrollListener(new ScrollStateListener(this));
    }
}
