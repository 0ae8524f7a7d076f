/*
 * Base Weibo auth callback. onComplete turns the SDK's result Bundle into an Oauth2AccessToken and
 * passes it to onTokenReceived, an empty hook that subclasses such as ShareAuthListener override.
 * Cancellation and SDK errors are only logged under the "shop" tag unless a subclass overrides
 * them.
 */
package com.cytetor.weibo;

import android.content.Context;
import android.os.Bundle;

import com.cytetor.util.TemaiLog;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboLoginListener implements WeiboAuthListener {

    private Context context;

    public WeiboLoginListener(Context c) {
        context = c;
    }

    @Override
    public void onCancel() {
        TemaiLog.logErrorWithTag("shop", "WeiboLoginListener onError: ancel");
    }

    @Override
    public void onComplete(Bundle values) {
        // The token is passed on without a validity check, so receivers must test it themselves,
        // as ShareAuthListener does with isSessionValid.
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
        onTokenReceived(accessToken);
    }

    public void onTokenReceived(Oauth2AccessToken accessToken) {

    }

    @Override
    public void onWeiboException(WeiboException e) {
        TemaiLog.logErrorWithTag("shop", "WeiboLoginListener onError: " + e.getMessage());
    }

}
