/*
 * Keeps one process-wide WeChat API handle, created and registered with the app id on first use,
 * and hands each share to a ShareRunnable on a new thread, which writes the outcome back into
 * sharing.
 */
package com.cytetor.wxapi;

import android.content.Context;

import com.cytetor.bean.ShareInfoBean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShareManager {
    private static ShareManager instance;

    boolean sharing = false;

    IWXAPI wxApi;
    Context context;

    private ShareManager(Context context) {
        this.context = context;

        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * The first caller's context is kept, and later calls ignore their argument.
     */
    public static ShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareManager(context);
        }

        return instance;
    }

    /**
     * Resets sharing to false, starts the worker, and returns the flag as it stands at that
     * moment; the worker sets it only after sendReq or after a failure.
     */
    public boolean share(final ShareInfoBean shareInfo, final boolean toTimeline) {
        sharing = false;
        new Thread(new ShareRunnable(this, shareInfo, toTimeline)).start();

        return sharing;
    }
}
