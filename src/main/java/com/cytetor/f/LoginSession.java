/*
 * Keeps the signed-in user's session in one private SharedPreferences file behind static getters
 * and setters. saveUser copies a UserInfoBean into it field by field, and isLoggedIn treats a
 * non-empty stored token as a live session. logout ends the platform session for the stored login
 * type and then wipes the whole file through initPrefs. Login types are stored as numeric strings
 * from 0 to 3, and a missing type reads back as -1.
 */
package com.cytetor.f;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cytetor.bean.UserInfoBean;
import com.cytetor.qq.TencentHolder;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.PreferenceUtil;
import com.cytetor.wxapi.WeChatAuthStore;
import com.tencent.tauth.Tencent;

public class LoginSession {
    /**
     * Cached on first use by getPrefs. Later calls reuse it whatever Context they pass.
     */
    private static SharedPreferences prefs;

    /**
     * isLoggedIn does not read this flag; it checks the stored token instead.
     */
    public static boolean loggedIn = false;
    public static String photographTag = "photograph ";
    public static String photoalbumTag = "photoalbum ";

    /**
     * Hands the whole user-center store to PreferenceUtil.clearPreferences, not just selected
     * keys; logout relies on this.
     */
    public static void initPrefs(Context context) {
        prefs = getPrefs(context);
        PreferenceUtil.clearPreferences(prefs);
    }

    public static void setLoginType(Context context, String loginType) {
        putPref(context, "user_login_type", loginType);
    }

    /**
     * Every write and read goes through the cached store, so all keys share one preferences file.
     */
    private static void putPref(Context context, String key, Object value) {
        prefs = getPrefs(context);
        PreferenceUtil.putValueWithPrefs(context, prefs, key,
                value);
    }

    /**
     * @return 保存成功返回true，出错返回false
     */
    public static boolean saveUser(Context context, UserInfoBean user) {
        try {
            // A null or non-numeric type makes valueOf throw, which the catch turns into a false
            // return.
            int loginType = Integer.valueOf(user.getType());
            switch (loginType) {
                case 0: // QQ
                    setToutiaoId(context, "");
                    break;
                case 1: // 微博
                    setToutiaoId(context, "");
                    break;
                case 2: // 微信
                    setToutiaoId(context, "");
                    break;
                // For type 3 the id is written only when it is non-empty, so an earlier id
                // survives an empty value. Types outside 0 to 3 leave the stored id untouched.
                case 3: // 头条
                    String toutiao_id = user.getToutiao_id();
                    if (!CommonUtils.isEmpty(toutiao_id)) {
                        setToutiaoId(context, toutiao_id);
                    }

                    break;
            }
            // Stores the parsed number rather than the raw string. For example, type "3" is
            // written as "3" and read back by getLoginType as 3.
            setLoginType(context, String.valueOf(loginType));
            setUid(context, user.getUser_id());
            setNickName(context, user.getAlias());
            setSex(context, user.getSex());
            // A null age keeps any previously stored age.
            if (user.getAge() != null)
                setAge(context, user.getAge());
            setToken(context, user.getToken());
            setAvatarUrl(context, user.getAvatar());

            return true;
        } catch (Exception e) {
        }

        // If any setter throws, the values written before it stay in the file, yet the method
        // still returns false.
        return false;
    }

    /**
     * defaultValue is returned for a missing key. The getters pass "" and cast the result to
     * String.
     */
    private static Object getPref(Context context, String key, Object defaultValue) {
        prefs = getPrefs(context);
        return PreferenceUtil.getValueWithPrefs(context, prefs, key,
                defaultValue);
    }

    public static String getToken(Context context) {
        String token = (String) getPref(context, "user_token", "");
        return token;
    }

    public static void setToken(Context context, String token) {
        putPref(context, "user_token", token);
    }

    public static String getUid(Context context) {
        String uid = (String) getPref(context, "user_uid", "");
        return uid;
    }

    public static void setUid(Context context, String uid) {
        putPref(context, "user_uid", uid);
    }

    public static String getSex(Context context) {
        String sex = (String) getPref(context, "user_sex", "");
        return sex;
    }

    public static void setSex(Context context, String sex) {
        putPref(context, "user_sex", sex);
    }

    public static String getAvatarUrl(Context context) {
        String avater_url = (String) getPref(context, "user_avatar_url", "");
        return avater_url;
    }

    public static void setAge(Context context, String age) {
        putPref(context, "user_age", age);
    }

    public static String getNickName(Context context) {
        String nickName = (String) getPref(context, "user_nick_name", "");
        return nickName;
    }

    public static void setAvatarUrl(Context context, String url) {
        putPref(context, "user_avatar_url", url);
    }

    /**
     * Returns -1 when nothing is stored. Surrounding spaces are trimmed before parsing, so " 2"
     * reads as 2.
     */
    public static int getLoginType(Context context) {
        String loginType = (String) getPref(context, "user_login_type", "");
        if (!TextUtils.isEmpty(loginType))
            return Integer.valueOf(loginType.trim());
        else
            return -1;
    }

    public static void setNickName(Context context, String nickName) {
        putPref(context, "user_nick_name", nickName);
    }

    public static String getToutiaoId(Context context) {
        String toutiao_id = (String) getPref(context, "toutiao_id", "");
        return toutiao_id;
    }

    public static void setToutiaoId(Context context, String id) {
        putPref(context, "toutiao_id", id);
    }

    /**
     * Case-insensitive mapping: for example, "LOGIN_TYPE_WX" gives 2. An unknown string falls back
     * to the stored type, or to -1 when none is stored.
     */
    public static int resolveLoginType(Context context, String type) {
        int loginType = LoginSession.getLoginType(context);
        if ("login_type_qq".equalsIgnoreCase(type)) {
            loginType = 0;
        } else if ("login_type_weibo".equalsIgnoreCase(type)) {
            loginType = 1;
        } else if ("login_type_wx".equalsIgnoreCase(type)) {
            loginType = 2;
        } else if ("login_type_toutiao".equalsIgnoreCase(type)) {
            loginType = 3;
        }

        return loginType;
    }

    /**
     * A non-empty token is treated as signed in; the other stored fields are not checked.
     */
    public static boolean isLoggedIn(Context context) {
        return !CommonUtils.isEmpty(getToken(context));
    }

    /**
     * 不同的登录方式处理不同
     */
    public static boolean logout(Context context) {
        try {
            // Reads the type before initPrefs wipes it, so the platform-specific branch runs
            // against the old session.
            switch (getLoginType(context)) {
                case 0: // QQ
                    Tencent tencent = TencentHolder.getTencent(context);
                    if (tencent.isSessionValid()) {
                        tencent.logout(context);
                    }
                    break;
                // Only fetches the API object; its result is not used here.
                case 2: // 微信
                    WeChatAuthStore.getWxApi(context);
                    break;
            }
            // Runs only after the platform step; an exception thrown before it returns false and
            // leaves the stored session in place.
            initPrefs(context);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Opens the file with MODE_PRIVATE only once, from the first Context passed in.
     */
    private static SharedPreferences getPrefs(Context c) {
        if (prefs == null) {
            prefs = c.getSharedPreferences("share_date_usercenter", Context.MODE_PRIVATE);
        }

        return prefs;
    }
}
