/*
 * For the old detail page, copies a loaded image's file from the image loader's disc cache into
 * the image save directory, named by goods id, which matches OldFavoriteToggleTask's
 * detailImagePath.
 */
package com.cytetor.activity.buy;

import android.graphics.Bitmap;
import android.view.View;

import com.cytetor.app.CytetorApplication;
import com.cytetor.util.StorageUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * 保存当前图片到手机
 */
class OldImageSaveListener implements ImageLoadingListener {

	final GoodDetailActivity_old activity;

	OldImageSaveListener(GoodDetailActivity_old activity) {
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
		try {
			// The source path comes straight from the disc cache entry for the URI; any exception
			// while finding or copying it is caught and ignored, so no file is saved and nothing
			// is reported.
			StorageUtils2.copyFileAsync(
					ImageLoader.getInstance().getDiscCache().get(imageUri)
							.getPath(),
					CytetorApplication.getImageSaveDir() + File.separator
							+ activity.goods.getId());
		} catch (Exception e) {

		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}
