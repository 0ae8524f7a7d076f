package com.cytetor.lib.view.iamgeview;

import android.content.Context;

import com.cytetor.app.CytetorApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Hands MyImageView the app's image loader, set up with the app's configuration on first use,
 * and the options it shows images with when none were given.
 */
public class ImageLoaderManager {
    private static ImageLoaderManager instance;
    private DisplayImageOptions defaultOptions;

    private ImageLoaderManager() {
    }

    public static synchronized ImageLoaderManager getInstance() {
        if (instance == null) {
            instance = new ImageLoaderManager();
        }
        return instance;
    }

    public DisplayImageOptions getDefaultDisplayImageOptions() {
        if (defaultOptions == null) {
            defaultOptions = CytetorApplication.createBigImageOptions();
        }
        return defaultOptions;
    }

    public ImageLoader getImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            CytetorApplication.initImageLoader(context.getApplicationContext());
        }
        return imageLoader;
    }
}
