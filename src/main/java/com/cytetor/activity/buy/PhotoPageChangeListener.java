/*
 * Keeps the photo viewer's 1-based page indicator and currentIndex matched to the selected page;
 * the two scroll callbacks do nothing.
 */
package com.cytetor.activity.buy;

import android.support.v4.view.ViewPager;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	final GoodDetailPhotoActivity activity;
	
	PhotoPageChangeListener(GoodDetailPhotoActivity a) {
		activity = a;
	}
	
	@Override
	public void onPageSelected(int position) {
		activity.pageIndicator.setText((position + 1) + " / " + activity.imageUrls.size());
		// currentIndex picks which photo SaveImageRunnable saves.
		activity.currentIndex = position;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		 
	}
}
