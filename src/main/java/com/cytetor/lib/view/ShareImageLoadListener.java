/*
 * Finishes a share that was waiting for its image. A completed load shares and then closes the
 * SharePopWindow. A cancelled or failed load shows an error message and closes the window without
 * sharing.
 */
package com.cytetor.lib.view;

import android.graphics.Bitmap;
import android.view.View;

import com.cytetor.util.CommonUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ShareImageLoadListener implements ImageLoadingListener {
    final SharePopWindow window;
    ShareImageLoadListener(SharePopWindow window) {
        this.window = window;
    }
    public void onLoadingCancelled(String s, View v) {
        CommonUtils.runInBackground("分享图片不能为空", window.context);
        window.dismiss();
    }

    /**
     * The loaded bitmap is not passed to doShare.
     */
    public void onLoadingComplete(String s, View v, Bitmap result) {
        window.doShare();
        window.dismiss();

    }

    public void onLoadingFailed(String s, View v, FailReason r) {
        CommonUtils.runInBackground("分享图片不能为空", window.context);
        window.dismiss();
    }

    /**
     * Nothing is needed when loading starts, because the window is already open.
     */
    public void onLoadingStarted(String s, View v) {
    }
}
