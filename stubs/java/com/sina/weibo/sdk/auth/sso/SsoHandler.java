// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth.sso.SsoHandler) together with the Weibo
// client's sign-in. authorize() allows the sign-in at once for a local account derived from the
// app key and the app's package, and hands the listener, on the main thread, what Weibo's answer
// carries: uid, access_token, expires_in, refresh_token. Nothing comes back through
// onActivityResult, so authorizeCallBack has nothing to finish.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.nio.charset.Charset;
import java.util.UUID;

public class SsoHandler {

    private static final String EXPIRES_IN = "157679999";

    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        if (listener == null) {
            return;
        }
        UUID account = uuid(authInfo.getAppKey() + ":" + authInfo.getPackageName());
        // A ten-digit uid, the same for the same app on the same device.
        String uid = String.valueOf(1000000000L + (account.getMostSignificantBits() & Long.MAX_VALUE) % 9000000000L);
        final Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", "2.00" + hex(uid + ":" + System.currentTimeMillis()));
        values.putString("refresh_token", "2.00" + hex(uid + ":refresh:" + System.currentTimeMillis()));
        values.putString("expires_in", EXPIRES_IN);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    private static UUID uuid(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8")));
    }

    private static String hex(String seed) {
        return uuid(seed).toString().replace("-", "");
    }
}
