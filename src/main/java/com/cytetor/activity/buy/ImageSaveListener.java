/*
 * Copies a loaded detail image from the app's image cache into the footmark directory under the
 * goods id, the same path FavoriteToggleTask stores as detailImagePath.
 */
package com.cytetor.activity.buy;

import android.graphics.Bitmap;
import android.view.View;

import com.cytetor.app.CytetorApplication;
import com.cytetor.util.StorageUtils2;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * 保存当前图片到手机
 */
class ImageSaveListener implements ImageLoadingListener {

	final GoodDetailActivity activity;

	ImageSaveListener(GoodDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// The copy is started with copyFileAsync; any exception from building the paths or
		// starting it is caught and dropped, so the page carries on without the saved file.
		try {
			StorageUtils2.copyFileAsync(
					CytetorApplication.getCachedImagePath(imageUri),
					CytetorApplication.getFootmarkDirPath() + File.separator
							+ activity.goods.getId());
		} catch (Exception e) {

		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
