/*
 * Receives the result of the asynchronous statuses upload started by
 * WeiboShareEntryActivity.uploadStatus. On success or on an SDK error it passes the matching
 * message to CommonUtils.runInBackground and finishes that activity; the response body itself is
 * not inspected.
 */
package com.cytetor.weibo;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * 微博上传请求的回调
 */
class UploadRequestListener implements RequestListener {
    final WeiboShareEntryActivity activity;

    UploadRequestListener(WeiboShareEntryActivity _activity){
        activity = _activity;
    }
    @Override
    public void onComplete(String response) {
        CommonUtils.runInBackground(activity.getResources().getString(R.string.share_code_success), activity);
        activity.finish();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // Only the error path logs the exception message before reporting failure.
        LogUtil.e("WeiboUtils", "onWeiboException --- " + e.getMessage());
        CommonUtils.runInBackground(activity.getResources().getString(R.string.share_code_fail), activity);
        activity.finish();
    }
}
