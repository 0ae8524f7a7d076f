// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase.BaseReq): a request the app sends to
// WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /** 1 sign-in, 2 share, 5 pay. */
    public abstract int getType();
}
