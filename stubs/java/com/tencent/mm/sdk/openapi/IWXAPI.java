// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.IWXAPI): the app's line to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer out of the intent that started an entry activity. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
