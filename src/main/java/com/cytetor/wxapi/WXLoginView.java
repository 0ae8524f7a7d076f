/*
 * An image view that starts a WeChat login. On click it checks that the client is installed, then
 * sends an authorization request with a fresh random state, which it first stores through
 * WeChatAuthStore so that WXEntryActivity can compare the reply against it.
 */
package com.cytetor.wxapi;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.cytetor.util.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.UUID;

/**
 * Custom view for weChat authorization login
 */
public class WXLoginView extends ImageView implements View.OnClickListener {
    private Context context;
    private Activity activity;
    private IWXAPI wxApi;

    public WXLoginView(Context context) {
        // Chains to the three-argument constructor, which stores the context and registers the
        // app; the assignment after it sets the same value again.
        this(context, null);
        this.context = context;
    }

    public WXLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WXLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // activity is set only when the view is built with an Activity context and stays null
        // otherwise.
        if (this.context instanceof Activity) {
            activity = (Activity) this.context;
        }

        registerWxApp();
    }

    private void registerWxApp() {
        // The handle is the single static one that WeChatAuthStore keeps, so every WXLoginView
        // shares it.
        wxApi = WeChatAuthStore.getWxApi(context);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onClick(View view) {
        super.setOnClickListener(this);

        registerWxApp();
        if (wxApi.isWXAppInstalled()) {// installed
            // send oauth request
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // A new state for each request, kept for WXEntryActivity to check; a reply that does
            // not carry it is ignored.
            req.state = UUID.randomUUID().toString();
            WeChatAuthStore.saveValue(context, "wx_state", req.state);
            wxApi.sendReq(req);
        } else {// not installed
            ToastUtils.showToastSafely(context, "微信客户端没有安装哦~");
        }
    }

}
