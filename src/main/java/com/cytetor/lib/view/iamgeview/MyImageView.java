/*
 * ImageView that loads a picture from a URL through Universal Image Loader. In local mode it
 * instead decodes a file from StorageUtils2's recommend picture directory, named after the URL.
 * The scale type defaults to FIT_XY unless one was set earlier, including during construction.
 * setImageURI attaches an ImageLoadCallback that keeps loaded current and can save the picture to
 * disk.
 */
package com.cytetor.lib.view.iamgeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cytetor.util.CommonUtils;
import com.cytetor.util.StorageUtils2;
import com.cytetor.util.TemaiLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * MyImageView
 */
public class MyImageView extends ImageView {


  /**
   * 是否已经下载完成
   */
  public boolean loaded;
  public String imageUrl;
  boolean saveToDisk;
  private boolean loadFromLocal;
  /**
   * 图片显示的参数
   */
  private DisplayImageOptions displayImageOptions;
  /**
   * 默认图片scale为fitXY,如果手动设置了scaleType，则不生效
   */
  private boolean fitXY = true;
  /**
   * Set by setScaleType. Has no initializer so a value set during the super constructor is kept.
   */
  private boolean scaleTypeSet;

  public MyImageView(Context context) {
    super(context);
  }

  public MyImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MyImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * 获得默认的显示配置
   */
  private DisplayImageOptions getDefaultDisplayImageOptions() {
    if (displayImageOptions == null) {
      displayImageOptions = ImageLoaderManager.getInstance().getDefaultDisplayImageOptions();
    }
    return displayImageOptions;
  }

  /**
   * 加载并显示图片，本地模式下从本地目录读取
   */
  public void displayImage2(String uri, ImageLoadingListener listener) {
    TemaiLog.logDebugWithTag("myImageView", uri);
    if (CommonUtils.isEmpty(uri)) {
      return;
    }
    imageUrl = uri;
    // fitXY's initializer runs after the super constructor and would hide a scale type set there,
    // so scaleTypeSet is also checked; calling setScaleType here clears fitXY, so this runs at
    // most once.
    if (fitXY && !scaleTypeSet) {
      setScaleType(ScaleType.FIT_XY);
    }
    if (loadFromLocal) {
      // The file name is the text between the last slash and the last dot, e.g. a/b/pic1.jpg gives
      // pic1; if no dot follows the last slash, nothing is loaded and the listener is not called.
      int start = uri.lastIndexOf("/") + 1;
      int end = uri.lastIndexOf(".");
      Bitmap bitmap = null;
      if (start < end) {
        bitmap = StorageUtils2.loadBitmap(StorageUtils2.getRecommendPicDir() + uri.substring(start, end));
        if (bitmap != null) {
          setImageBitmap(bitmap);
        }
      }
    } else {
      // Fills the field as a side effect; a value from setDisplayImageOptions takes precedence.
      if (displayImageOptions == null) {
        getDefaultDisplayImageOptions();
      }
      ImageLoader imageLoader = ImageLoaderManager.getInstance().getImageLoader(getContext());

      // Loads asynchronously; the listener receives the outcome.
      imageLoader.displayImage(uri, this, displayImageOptions, listener);

    }
  }

  public void setSaveToDisk(boolean saveToDisk) {
    this.saveToDisk = saveToDisk;
  }

  public void setLoadFromLocal(boolean loadFromLocal) {
    this.loadFromLocal = loadFromLocal;
  }

  /**
   * 设置图片显示的参数
   */
  public void setDisplayImageOptions(DisplayImageOptions displayImageOptions) {
    this.displayImageOptions = displayImageOptions;
  }


  /**
   * 按url加载图片，并设置加载回调
   */
  public void setImageURI(String uri) {
    // Overload taking a String; the callback only fires in network mode.
    displayImage2(uri, new ImageLoadCallback(this, uri));
  }

  @Override
  public void setScaleType(ScaleType scaleType) {
    fitXY = false;
    scaleTypeSet = true;
    super.setScaleType(scaleType);
  }


}
