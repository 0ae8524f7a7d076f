/*
 * Waits for the smooth scroll started by ScrollToTopTask to stop. It then removes itself from the
 * fragment's list and, if the list did not reach the first row, posts SelectTopTask to jump there.
 */
package com.cytetor.fragment;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {
    final ScrollToTopTask task;

    ScrollStateListener(ScrollToTopTask scrollToTopTask) {
        task = scrollToTopTask;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Nothing to do
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }

        // Detaching here stops later user scrolls from triggering another jump.
        task.fragment.listView.setOnScrollListener(null);
        // The smooth scroll stopped short of the top: jump there directly
        if (view.getFirstVisiblePosition() != 0) {
            task.fragment.handler.post(new SelectTopTask(this));
        }
    }
}
