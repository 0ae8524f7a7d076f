package com.cytetor.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytetor.util.PreferenceUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static holder for the shared IWXAPI and for WeChat token values kept in the "share_date_weixin"
 * preferences file.
 */
public class WeChatAuthStore {
    private static IWXAPI wxApi;

    private static SharedPreferences prefs;

    /**
     * Created once with the first context given. Later calls return that same instance.
     */
    public static IWXAPI getWxApi(final Context context) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        }

        return wxApi;
    }

    public static void saveValue(final Context c, final String key, final Object object) {
        prefs = getPrefs(c);
        PreferenceUtil.putValueWithPrefs(c, prefs, key, object);
    }

    /**
     * save wx tokens
     */
    public static void saveToken(Context context, JSONObject jtokens){
        // A null object is ignored. getString throws at the first missing key, so earlier values
        // stay saved and later ones are skipped. For example, a missing scope keeps the access
        // token, refresh token and open id but writes neither scope nor expires_in.
        if(jtokens != null){
            try {
                saveValue(context, "wx_access_token", jtokens.getString("access_token"));
                saveValue(context, "wx_refresh_token", jtokens.getString("refresh_token"));
                saveValue(context, "wx_open_id", jtokens.getString("openid"));
                saveValue(context, "wx_scope", jtokens.getString("scope"));
                saveValue(context, "wx_expires_IN", jtokens.getString("expires_in"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        prefs = getPrefs(context);
        return PreferenceUtil.getValueWithPrefs(context, prefs, key, defaultValue);
    }

    /**
     * The result is an empty string when it is unset.
     */
    public static String getAccessToken(Context c) {
        return (String) getValue(c, "wx_access_token", "");
    }

    public static String getRefreshToken(Context c) {
        return (String) getValue(c, "wx_refresh_token", "");
    }

    public static String getOpenId(Context c) {
        return (String) getValue(c, "wx_open_id", "");
    }

    public static String getExpiresTime(Context c) {
        return (String) getValue(c, "wx_expires_IN", "");
    }

    /**
     * Opened once and cached, so the first context used fixes it. Private mode limits the file to
     * this app.
     */
    private static SharedPreferences getPrefs(final Context c) {
        if (prefs == null) {
            prefs = c.getSharedPreferences("share_date_weixin", Context.MODE_PRIVATE);
        }

        return prefs;
    }
}
