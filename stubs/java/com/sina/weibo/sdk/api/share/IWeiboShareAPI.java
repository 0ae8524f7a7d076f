// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.IWeiboShareAPI): the app's line to the
// Weibo client for shares.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean isWeiboAppSupportAPI();

    boolean sendRequest(Activity activity, BaseRequest request);

    /** Reads the client's answer out of the intent it came back with. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
