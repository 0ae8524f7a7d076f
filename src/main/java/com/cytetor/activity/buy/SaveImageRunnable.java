/*
 * Background job that saves the viewer's current photo as a PNG named from the product id and page
 * index, then posts a success, fail or error runnable to the activity's handler so the result is
 * reported on the UI thread.
 */
package com.cytetor.activity.buy;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.cytetor.lib.view.MyPhotoView;
import com.cytetor.util.StorageUtils2;

class SaveImageRunnable implements Runnable {
	final GoodDetailPhotoActivity activity;
	
	SaveImageRunnable(GoodDetailPhotoActivity a) {
		activity = a;
	}
	
	@Override
	public void run() {
		try {
			MyPhotoView photoView = activity.photoViews.get(activity.currentIndex);
			if (photoView != null && photoView.getDrawable() != null) {
				// The cast expects a BitmapDrawable; any other drawable type throws and ends in
				// the catch branch.
				BitmapDrawable drawable = (BitmapDrawable) photoView.getDrawable();
				Bitmap bitmap = drawable.getBitmap();
				byte[] bytes = StorageUtils2.bitmapToBytes(bitmap);
				// Uses the 0-based index; for example, product id "p1" on the third page gives
				// "p1_2.png".
				StorageUtils2.saveBytes(bytes, activity.productId + "_" + activity.currentIndex + ".png");
				
				activity.handler.post(new SaveSuccessRunnable(this));
			} else {
				activity.handler.post(new SaveFailRunnable(this));
			}
		} catch (Exception e) {
			activity.handler.post(new SaveErrorRunnable(this));
		}
	}
}
