/*
 * Handles share requests for SharePopWindow on message code 10000. It rejects a missing share
 * content or a missing network connection with a message, then stores msg.obj as the numeric share
 * type. Types 2 and 3 share at once. Other types share only when the image is cached, or else
 * start loadShareImage, whose outcome ShareImageLoadListener completes.
 */
package com.cytetor.lib.view;

import android.os.Handler;
import android.os.Message;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;

class ShareHandler extends Handler {
    final SharePopWindow window;

    ShareHandler(SharePopWindow window) {
        this.window = window;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10000:
                if (window.shareContent == null) {
                    CommonUtils.runInBackground("分享内容不能为空", window.context);
                    // These early returns skip super.handleMessage.
                    return;
                }
                if (!CommonUtils.isNetworkConnected(this.window.context)) {
                    CommonUtils.runInBackground(this.window.getResources().getString(R.string.tip_no_network),
                            this.window.context);
                    return;
                }
                // msg.obj must be non-null and its string form a valid int, or this line throws.
                window.shareType = Integer.parseInt(msg.obj.toString());

                if (window.shareType == 2 ||
                        window.shareType == 3) {
                    window.doShare();
                    // The window closes right after a successful share.
                    window.dismiss();
                } else {

                    if (window.isImageCached()) {
                        window.doShare();
                        window.dismiss();
                    } else {
                        // The window stays open until the image load finishes.
                        window.loadShareImage();
                    }
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
