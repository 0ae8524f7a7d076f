/*
 * Holds process-wide Weibo login state in static fields: a lazily built AuthInfo, the SsoHandler
 * of the latest login and a cached SharedPreferences. loginWeibo creates a fresh SsoHandler and
 * starts authorization, and the hosting activity must then pass onActivityResult to
 * handleAuthResult so that handler can finish. saveToken writes the tokens of a successful login
 * to the private "share_date_weibo" preferences, and the String getters read them back.
 */
package com.cytetor.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cytetor.util.PreferenceUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 微博授权类<br/>
 * <p>
 */
public class WeiboAuthManager {

    // APP KEY
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    /**
     * Built once with the first context passed to getAuthInfo and reused afterwards, whatever
     * context later callers pass.
     */
    public static AuthInfo authInfo;
    /**
     * Replaced on each loginWeibo call; handleAuthResult only forwards to the most recent one.
     */
    public static SsoHandler ssoHandler;

    /**
     * Opened once from the first context seen and reused by putPref and getPref.
     */
    private static SharedPreferences prefs;


    /**
     * 获取配置信息
     *
     * @return
     */
    public static AuthInfo getAuthInfo(Context activity) {
        if (authInfo == null) {
            authInfo = new AuthInfo(activity, APP_KEY, "http://www.app.example",
                    "email,direct_messages_read,direct_messages_write,"
                            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                            + "follow_app_official_microblog," + "invitation_write");
        }

        return authInfo;
    }

    /**
     * 授权结果返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void handleAuthResult(int requestCode, int resultCode,
                                        Intent data) {
        // Does nothing before any login has started or when requestCode is -1; exceptions from the
        // SDK callback are printed and not rethrown.
        if (ssoHandler != null && -1 != requestCode) {
            try {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            } catch ( Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 登录微博
     */
    public static void loginWeibo(Activity activity,
                                  WeiboLoginListener loginListener) {
        AuthInfo authInfo = getAuthInfo(activity);
        // Assigning the static field before authorize lets handleAuthResult reach this handler
        // when the activity result arrives.
        ssoHandler = new SsoHandler(activity, authInfo);
        // 触发微博认证
        ssoHandler.authorize(loginListener);
    }

    /**
     * 保存Token
     *
     * @param context
     * @param accessToken
     */
    public static void saveToken(Context context, Oauth2AccessToken accessToken) {
        if (accessToken != null) {
            putPref(context, "weibo_access_token", accessToken.getToken());
            putPref(context, "weibo_refresh_token",
                    accessToken.getRefreshToken());
            putPref(context, "weibo_uid", accessToken.getUid());
            // The expiry is stored as a String, which is why getExpiresTime returns it as one.
            putPref(context, "weibo_expires_time",
                    String.valueOf(accessToken.getExpiresTime()));
        }
    }

    public static void putPref(Context context, String name, Object value) {
        prefs = getPrefs(context);
        PreferenceUtil.putValueWithPrefs(context, prefs, name, value);
    }

    public static Object getPref(Context context, String name, Object value) {
        prefs = getPrefs(context);
        return PreferenceUtil.getValueWithPrefs(context, prefs, name, value);
    }

    public static String getAccessToken(Context context) {
        // A never-saved token returns the default, which WeiboShareEntryActivity.share checks with
        // CommonUtils.isEmpty to decide whether to log in first.
        return (String) getPref(context, "weibo_access_token", "");
    }

    public static String getRefreshToken(Context context) {
        return (String) getPref(context, "weibo_refresh_token", "");
    }

    public static String getOpenId(Context context) {
        return (String) getPref(context, "weibo_uid", "");
    }

    public static String getExpiresTime(Context context) {
        return (String) getPref(context, "weibo_expires_time", "");
    }

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("share_date_weibo",
                    Activity.MODE_PRIVATE);
        }
        return prefs;
    }

}
