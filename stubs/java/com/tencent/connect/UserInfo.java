// Stand-in for the QQ SDK (com.tencent.connect.UserInfo): the signed-in QQ user's profile. With a
// valid session the listener gets, on the main thread, a profile for the local account the
// session's openid names: {"ret":0,"msg":"","nickname":"QQ用户<last 6 of openid>","gender":"男",
// "figureurl_qq_1":"","figureurl_qq_2":""}; without one it gets an error (100030).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        Runnable answer;
        if (token == null || !token.isSessionValid()) {
            answer = new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError(100030, "session invalid", "not signed in"));
                }
            };
        } else {
            String openId = token.getOpenId();
            final JSONObject profile = new JSONObject();
            try {
                profile.put("ret", 0);
                profile.put("msg", "");
                profile.put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 6)));
                profile.put("gender", "男");
                profile.put("figureurl_qq_1", "");
                profile.put("figureurl_qq_2", "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            answer = new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(profile);
                }
            };
        }
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
