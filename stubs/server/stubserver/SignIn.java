package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Map;

import static stubserver.StubServer.obj;

/**
 * Stand-in for the app's backend: plain stand-ins of the third-party sign-in and share hosts the
 * app calls (WeChat sns, Weibo users/statuses, the Toutiao authorize page), answering from what
 * they are sent.
 */
class SignIn {

    /** The authorize page sends the browser on to redirect_uri with a code made from the request. */
    static String redirect(String path, Map<String, String> p) {
        if (!path.equals("/auth/authorize") || !p.containsKey("redirect_uri")) {
            return null;
        }
        String code = "tt" + Integer.toHexString((p.get("client_key") + p.get("state")).hashCode());
        return p.get("redirect_uri") + "?code=" + code + "&state=" + (p.containsKey("state") ? p.get("state") : "");
    }

    static JsonElement handle(String path, Map<String, String> p, Store store) {
        String avatar = store.cat.imageDomain + "img/12.png";
        // WeChat checks appid, secret and grant_type and issues opaque tokens. This stub ignores
        // them and derives the openid and tokens from the code alone.
        if (path.equals("/sns/oauth2/access_token")) {
            String code = p.get("code");
            if (code == null || code.isEmpty()) {
                return obj("errcode", 40029, "errmsg", "invalid code");
            }
            String openid = code.split("\\.")[0]; // the code names the account: "<account>.<millis>"
            return obj("access_token", "wxat-" + openid, "expires_in", 7200, "refresh_token", "wxrt-" + openid,
                    "openid", openid, "scope", "snsapi_userinfo", "unionid", "wxu-" + openid);
        }
        if (path.equals("/sns/userinfo")) {
            String openid = p.get("openid");
            if (openid == null || !("wxat-" + openid).equals(p.get("access_token"))) {
                return obj("errcode", 40003, "errmsg", "invalid openid");
            }
            return obj("openid", openid, "nickname", "微信用户" + openid.substring(Math.max(0, openid.length() - 4)), "sex", 1,
                    "province", "浙江", "city", "杭州", "country", "中国", "headimgurl", avatar, "privilege", new JsonArray(),
                    "unionid", "wxu-" + openid);
        }
        if (path.equals("/2/users/show.json")) {
            String uid = p.get("uid");
            if (uid == null || uid.isEmpty() || p.get("access_token") == null) {
                return obj("error", "auth faild!", "error_code", 21301, "request", path);
            }
            return obj("id", uid, "idstr", uid, "screen_name", "微博用户" + uid, "name", "微博用户" + uid, "gender", "m",
                    "location", "浙江 杭州", "profile_image_url", avatar, "avatar_large", avatar);
        }
        // Weibo's upload takes a picture; this stub ignores any picture and only needs a token and
        // a status.
        if (path.equals("/2/statuses/upload.json")) {
            String status = p.get("status");
            if (p.get("access_token") == null || p.get("access_token").isEmpty() || status == null) {
                return obj("error", "auth faild!", "error_code", 21301, "request", path);
            }
            String id = store.nextId();
            return obj("id", id, "idstr", id, "text", status, "created_at", Store.date(System.currentTimeMillis()));
        }
        return null;
    }
}
