/*
 * Shows the back-to-top button once the first visible row is row 15 or later, and hides it again
 * above that row.
 */
package com.cytetor.fragment;

import android.view.View;
import android.widget.AbsListView;

class EvaluateScrollListener implements AbsListView.OnScrollListener {
    final EvaluateFragment fragment;

    EvaluateScrollListener(EvaluateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only when the scroll state changes, not on every scroll callback; the visibility
        // guards skip setting a state that is already in place.
        if (fragment.listView.getFirstVisiblePosition() >= 15) {
            //首个可见位置达到15才显示
            if (fragment.toTopButton.getVisibility() == View.GONE){
                fragment.setToTopVisible(true);
            }
        } else {
            if (fragment.toTopButton.getVisibility() == View.VISIBLE) {
                fragment.setToTopVisible(false);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
