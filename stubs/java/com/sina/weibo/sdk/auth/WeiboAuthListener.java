// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth.WeiboAuthListener): the answer to a sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    /** values: uid, access_token, expires_in (seconds), refresh_token. */
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
