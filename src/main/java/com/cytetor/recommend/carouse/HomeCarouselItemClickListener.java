/*
 * Click handler for one carousel page, bound to the carousel view and that page's index.
 */
package com.cytetor.recommend.carouse;

import android.view.View;

import com.cytetor.util.ActivityLauncher;

class HomeCarouselItemClickListener implements View.OnClickListener {
    final HomeCarouselView carouselView;
    private final int position;

    HomeCarouselItemClickListener(HomeCarouselView carouselView, int position) {
        this.carouselView = carouselView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The id is looked up at click time by index from the bean list the view holds at that
        // moment.
        ActivityLauncher.openBrandGroupList(carouselView.getContext(), carouselView.beans.get(position).id);
    }
}
