/*
 * Handles the OAuth result for the share screen when it logs in without the Weibo client. A valid
 * token is stored and the status upload starts. A missing token string, cancellation or an SDK
 * error instead passes a failure message to CommonUtils.runInBackground and closes the activity.
 */
package com.cytetor.weibo;

import android.content.Context;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;

class ShareAuthListener extends WeiboLoginListener {
    final WeiboShareEntryActivity activity;

    ShareAuthListener(WeiboShareEntryActivity _actitity, Context c) {
        super(c);
        activity = _actitity;
    }

    /**
     * 获取token
     */
    @Override
    public void onTokenReceived(Oauth2AccessToken accessToken) {
        // Only a valid session is saved and acted on; a null or expired token runs neither branch.
        if (accessToken != null && accessToken.isSessionValid()) {

            // The token is saved before uploadStatus because the upload reads it back through
            // WeiboAuthManager.getAccessToken.
            WeiboAuthManager.saveToken(activity, accessToken);
            if (!CommonUtils.isEmpty(accessToken.getToken())) {
                activity.uploadStatus();
            } else {
                CommonUtils.runInBackground("授权失败,请重新获取授权...", activity);
                activity.finish();
            }

        }
    }

    @Override
    public void onCancel() {
        CommonUtils.runInBackground(activity.getResources().getString(R.string.share_code_fail), activity);
        activity.finish();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        CommonUtils.runInBackground(activity.getResources().getString(R.string.share_code_fail), activity);
        activity.finish();

    }

}
