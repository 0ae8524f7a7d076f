// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.IWeiboHandler).
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    /** Implemented by the activity that shares and gets the answer. */
    interface Response {
        void onResponse(BaseResponse response);
    }
}
