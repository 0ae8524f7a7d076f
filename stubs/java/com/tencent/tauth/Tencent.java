// Stand-in for the QQ SDK (com.tencent.tauth.Tencent) together with the QQ client behind it.
// Sign-in is allowed at once for a local account derived from the app id and the app's package:
// the listener gets {"ret":0,"openid":..,"access_token":..,"expires_in":"7776000"} on the main
// thread and the session is kept on this instance. Shares to QQ and Qzone are accepted and
// answered through the given listener with {"ret":0}.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.UUID;

public class Tencent {

    private static final String EXPIRES_IN = "7776000";
    /** Where a sign-in answer travels in an activity result. */
    private static final String EXTRA_RESPONSE = "key_response";

    private final Context context;
    private final QQToken token;

    private Tencent(String appId, Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        String openId = hex(token.getAppId() + ":" + context.getPackageName()).toUpperCase();
        String accessToken = hex(openId + ":" + System.currentTimeMillis()).toUpperCase();
        token.setAccessToken(accessToken, EXPIRES_IN);
        token.setOpenId(openId);
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", accessToken);
            response.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer(listener, response);
        return 0;
    }

    /** Hands a sign-in answer that came back in an activity result to the listener. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null || listener == null || data.getStringExtra(EXTRA_RESPONSE) == null) {
            return false;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra(EXTRA_RESPONSE)));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad response", e.getMessage()));
        }
        return true;
    }

    /** Share answers are given straight to the listener, so no activity result is pending. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, shareAccepted());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, shareAccepted());
    }

    private static JSONObject shareAccepted() {
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return response;
    }

    private static void answer(final IUiListener listener, final JSONObject response) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    private static String hex(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
    }
}
