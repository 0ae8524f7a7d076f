/*
 * Scrolls the owning RecommendView back to its top on each click.
 */
package com.cytetor.recommend;

import android.view.View;

class RecommendClickListener implements View.OnClickListener {

    final RecommendView view;

    RecommendClickListener(RecommendView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.scrollToTop();
    }
}
