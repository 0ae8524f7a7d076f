/*
 * Passes the list's show or hide decision for the back-to-top button straight to the fragment.
 */
package com.cytetor.fragment;

import com.cytetor.lib.view.OnVisibilityChangeListener;

class ToTopListener implements OnVisibilityChangeListener{
    final HomeFragment fragment ;


    ToTopListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChanged(boolean show) {
            fragment.setToTopVisible(show);
    }
}
