/*
 * Universal Image Loader listener that MyImageView attaches in setImageURI. It records in the
 * view's loaded flag whether the last load finished. After a completed load it saves the picture
 * through StorageUtils2 when the view's saveToDisk is set.
 */
package com.cytetor.lib.view.iamgeview;

import android.graphics.Bitmap;
import android.view.View;

import com.cytetor.util.StorageUtils2;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadCallback implements ImageLoadingListener {
  final MyImageView imageView;
  private final String url;

  ImageLoadCallback(MyImageView imageView, String url) {
    this.imageView = imageView;
    this.url = url;
  }

  @Override
  public void onLoadingCancelled(String imageUri, View view) {
    imageView.loaded = false;
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    imageView.loaded = true;
    if (imageView.saveToDisk) {
      // Uses the url given at construction, not the imageUri argument.
      StorageUtils2.saveNetPic(url);
    }
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    imageView.loaded = false;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view) {

  }

}
