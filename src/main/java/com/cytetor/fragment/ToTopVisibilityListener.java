/*
 * Passes the list's show-or-hide signal for the scroll-to-top button to the category page, which
 * ignores it until the button has been found.
 */
package com.cytetor.fragment;

import com.cytetor.lib.view.OnVisibilityChangeListener;

class ToTopVisibilityListener implements OnVisibilityChangeListener {
    final CategoryListFragment fragment;

    ToTopVisibilityListener(CategoryListFragment owner) {
        super();
        fragment = owner;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        fragment.setToTopVisible(visible);
    }
}
