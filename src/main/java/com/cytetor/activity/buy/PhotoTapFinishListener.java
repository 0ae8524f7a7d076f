/*
 * Closes the photo viewer when any loaded photo is tapped, reaching the activity through the
 * adapter that created this listener.
 */
package com.cytetor.activity.buy;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

class PhotoTapFinishListener implements OnPhotoTapListener{

	final PhotoPagerAdapter adapter;
	
	PhotoTapFinishListener(PhotoPagerAdapter a) {
		adapter = a;
	}
	
	@Override
	public void onPhotoTap(View view, float x, float y) {
		adapter.activity.finish();
	}
}
