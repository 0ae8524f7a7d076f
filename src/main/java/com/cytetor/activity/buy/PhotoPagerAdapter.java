/*
 * Pager adapter that returns the photo viewer's prebuilt MyPhotoView for each position instead of
 * creating views, loads that view's image through the shared ImageLoader, and adds it to the
 * pager.
 */
package com.cytetor.activity.buy;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cytetor.app.CytetorApplication;
import com.cytetor.lib.view.MyPhotoView;
import com.cytetor.util.CommonUtils;

public class PhotoPagerAdapter extends android.support.v4.view.PagerAdapter {

	final GoodDetailPhotoActivity activity;
	
	public PhotoPagerAdapter(GoodDetailPhotoActivity a) {
		activity = a;
	}
	
	@Override
	public int getCount() {
		// Returns 0 until photoViews is built, so the pager shows no pages before then.
		return activity.photoViews == null ? 0 : activity.photoViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Holds because instantiateItem returns the page view itself as the page key.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPhotoView(container, position);
	}

	public View createPhotoView(ViewGroup container, int position) {
		String imageUrl = activity.imageUrls.get(position);
		MyPhotoView photoView = activity.photoViews.get(position);
		// Empty URLs get neither an image load nor the tap-to-close listener, but the view is
		// still added so that positions stay aligned.
		if (!TextUtils.isEmpty(imageUrl)) {
			activity.imageLoader.displayImage(CytetorApplication.resolveUrl(imageUrl), photoView, activity.displayOptions, null);
			photoView.setOnPhotoTapListener(new PhotoTapFinishListener(this));
		}
		// Each page is sized as a square of screen width by screen width.
		container.addView(photoView, CommonUtils.getScreenWidth(activity), CommonUtils.getScreenWidth(activity));
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
		arg0.removeView((View) arg2);
	}
}
