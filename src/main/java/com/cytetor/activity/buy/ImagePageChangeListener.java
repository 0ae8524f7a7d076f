/*
 * Keeps the image indicator in step with the detail page's image pager; the scroll callbacks do
 * nothing.
 */
package com.cytetor.activity.buy;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

	final GoodDetailActivity activity;

	ImagePageChangeListener(GoodDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int arg0) {
		// The guard skips the update when the indicator, goods or image list is missing or empty;
		// otherwise, with 3 images, page 7 marks indicator 1.
		if (activity.imageIndicator != null && activity.goods != null && activity.goods.getImgs() != null && activity.goods.getImgs().size() > 0) {
			activity.imageIndicator.setCurrentIndicator(arg0 % activity.goods.getImgs().size());
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
