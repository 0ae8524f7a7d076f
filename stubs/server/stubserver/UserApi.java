package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import stubserver.StubServer.Req;
import stubserver.Store.Activity;
import stubserver.Store.Address;
import stubserver.Store.Brand;
import stubserver.Store.City;
import stubserver.Store.Fav;
import stubserver.Store.Product;
import stubserver.Store.Province;
import stubserver.Store.User;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.empty;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

/** Stand-in for the app's backend: sign-in, profile, feedback, addresses, collections and reminders. */
class UserApi {

    static JsonElement handle(String path, Req r) {
        Store s = StubServer.store;
        switch (path) {
            case "/appserverapi/appregister":
                return register(s, r);
            case "/appserverapi/appttlogin": {
                String code = r.p("code");
                if (code.isEmpty()) {
                    return fail("1012", "登录失败");
                }
                return ok(userInfo(s.signIn("3", "tt-" + code, "头条用户" + code, "img/12.png", "0")));
            }
            case "/appserverapi/edituserproperty": {
                User u = r.user();
                if (!r.p("user_id").isEmpty() && !r.p("user_id").equals(u.user_id)) {
                    return fail("1012", "用户不匹配");
                }
                u.alias = r.p("user_name").isEmpty() ? u.alias : r.p("user_name");
                u.sex = r.p("sex").isEmpty() ? u.sex : r.p("sex");
                return ok(userInfo(u));
            }
            case "/appserverapi/appsendfeedback": {
                if (r.p("content").isEmpty()) {
                    return fail("1003", "反馈内容不能为空");
                }
                User u = r.optUser();
                s.feedback.add(obj("user_id", u == null ? "" : u.user_id, "username", r.p("username"), "content", r.p("content"),
                        "contact", r.p("message"), "time", Store.date(System.currentTimeMillis())));
                return ok("1");
            }
            case "/appserverapi/uploadalias":
                r.user();
                return ok("1");
            case "/appserverapi/syncremind":
            case "/appserverapi/synccollect": {
                boolean remind = path.endsWith("syncremind");
                JsonArray list = new JsonArray();
                for (Fav f : r.user().favs) {
                    if (f.type.startsWith("r") == remind) {
                        Product p = s.products.get(f.id);
                        list.add(obj("id", f.id, "type", remind && p != null ? p.type : f.type, "create_time", f.time));
                    }
                }
                return list.size() == 0 ? empty() : ok(list);
            }
            case "/appserverapi/addcollect": {
                User u = r.user();
                JsonArray arr = GSON.fromJson(r.p("jsonarr").isEmpty() ? "[]" : r.p("jsonarr"), JsonArray.class);
                for (JsonElement e : arr) {
                    JsonObject o = e.getAsJsonObject();
                    String kind = Store.kind(Store.s(o, "type"));
                    String id = Store.s(o, "id");
                    if (!id.isEmpty() && s.fav(u, kind, id) == null) {
                        Fav f = new Fav();
                        f.type = kind;
                        f.id = id;
                        f.time = System.currentTimeMillis();
                        u.favs.add(f);
                    }
                }
                return StubServer.envelope("1001", "设置成功"); // the message is the text shown
            }
            case "/appserverapi/deletecollect": {
                User u = r.user();
                String kind = Store.kind(r.p("type"));
                List<String> ids = Arrays.asList(r.p("id").split(","));
                for (Iterator<Fav> it = u.favs.iterator(); it.hasNext();) {
                    Fav f = it.next();
                    if (f.type.equals(kind) && ids.contains(f.id)) {
                        it.remove();
                    }
                }
                return StubServer.envelope("1001", "已取消");
            }
            case "/appserverapi/getcollectshopping":
            case "/appserverapi/getcollectactivity":
            case "/appserverapi/getcollectbrand":
                return collections(s, r.user(), path.endsWith("shopping") ? "1" : path.endsWith("activity") ? "2" : "3");
            case "/appusercoreapi/getuseraddress": {
                JsonArray list = new JsonArray();
                for (Address a : r.user().addresses) {
                    list.add(ShopApi.address(s, a));
                }
                return list.size() == 0 ? empty() : ok(list);
            }
            case "/appusercoreapi/useraddressoperate":
                return saveAddress(s, r);
            case "/appusercoreapi/userdeladdress":
            case "/appusercoreapi/installdefault": {
                User u = r.user();
                Address a = address(u, r.p("id"));
                if (a == null) {
                    return fail("1012", "地址不存在");
                }
                if (path.endsWith("installdefault")) {
                    for (Address x : u.addresses) {
                        x.isDefault = x == a;
                    }
                } else {
                    u.addresses.remove(a);
                    if (a.isDefault && !u.addresses.isEmpty()) {
                        u.addresses.get(0).isDefault = true;
                    }
                }
                return ok("1");
            }
            case "/appusercoreapi/upgradeprovince":
                return regions(s);
            default:
                return null;
        }
    }

    static JsonObject userInfo(User u) {
        return obj("user_id", u.user_id, "token", u.token, "type", u.type, "alias", u.alias, "avatar", u.avatar,
                "sex", u.sex, "age", u.age, "toutiao_id", u.toutiao_id);
    }

    /** Third-party sign-in: the provider's profile (QQ, Weibo or WeChat form) and its open id. */
    private static JsonElement register(Store s, Req r) {
        JsonObject json = GSON.fromJson(r.p("json").isEmpty() ? "{}" : r.p("json"), JsonObject.class);
        JsonObject info = json.has("userinfo") ? json.getAsJsonObject("userinfo") : new JsonObject();
        JsonObject login = json.has("login") ? json.getAsJsonObject("login") : new JsonObject();
        String openid = Store.s(login, "open_id");
        openid = openid.isEmpty() ? Store.s(login, "openid") : openid; // QQ's login answer
        openid = openid.isEmpty() ? Store.s(info, "openid") : openid;
        openid = openid.isEmpty() ? Store.s(info, "idstr") : openid;
        if (openid.isEmpty() || !Arrays.asList("0", "1", "2").contains(r.p("type"))) {
            return fail("1012", "登录信息不完整");
        }
        String alias = first(info, "nickname", "screen_name", "name");
        String avatar = first(info, "headimgurl", "figureurl_qq_2", "avatar_large", "profile_image_url");
        avatar = avatar.startsWith(s.cat.imageDomain) ? avatar.substring(s.cat.imageDomain.length()) : avatar.isEmpty() ? "img/12.png" : avatar;
        String sex = first(info, "sex", "gender");
        sex = sex.equals("1") || sex.equals("m") || sex.equals("男") ? "1" : sex.equals("2") || sex.equals("f") || sex.equals("女") ? "2" : "0";
        return ok(userInfo(s.signIn(r.p("type"), openid, alias.isEmpty() ? "用户" + openid : alias, avatar, sex)));
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            if (!Store.s(o, k).isEmpty()) {
                return Store.s(o, k);
            }
        }
        return "";
    }

    private static JsonElement collections(Store s, User u, String kind) {
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (int i = u.favs.size() - 1; i >= 0; i--) {
            Fav f = u.favs.get(i);
            if (!f.type.equals(kind)) {
                continue;
            }
            if (kind.equals("1") && s.products.containsKey(f.id)) {
                Product p = s.products.get(f.id);
                JsonObject g = CatalogApi.goods(s, p, u);
                g.addProperty("create_time", f.time);
                g.addProperty("remoteTime", Store.date(now));
                list.add(g);
            } else if (kind.equals("2") && s.activity(f.id) != null) {
                Activity a = s.activity(f.id);
                list.add(obj("activityId", a.id, "activityName", a.name, "shopId", a.shop_id, "create_time", f.time,
                        "status", s.current(a) ? "1" : s.upcoming(a) ? "2" : "3", "discount", a.discount, "img", a.top_img,
                        "startTime", Store.date(a.start), "endTime", Store.date(a.end), "remoteTime", Store.date(now),
                        "isNew", now - a.start < 24 * Store.HOUR));
            } else if (kind.equals("3") && s.brand(f.id) != null) {
                Brand b = s.brand(f.id);
                list.add(obj("id", b.id, "brand_id", b.id, "name", b.name, "logo_img", b.logo_img, "create_time", f.time));
            }
        }
        return list.size() == 0 ? empty() : ok(list);
    }

    private static Address address(User u, String id) {
        for (Address a : u.addresses) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static JsonElement saveAddress(Store s, Req r) {
        User u = r.user();
        for (String k : new String[] {"name", "mobile", "province", "city", "area", "detail"}) {
            if (r.p(k).isEmpty()) {
                return fail("1003", "请填写完整的收货信息");
            }
        }
        Address a = r.p("id").isEmpty() ? null : address(u, r.p("id"));
        if (a == null) {
            if (!r.p("id").isEmpty()) {
                return fail("1012", "地址不存在");
            }
            a = new Address();
            a.id = s.nextId();
            a.created = System.currentTimeMillis();
            a.isDefault = u.addresses.isEmpty();
            u.addresses.add(a);
        }
        a.name = r.p("name");
        a.mobile = r.p("mobile");
        a.province = r.p("province");
        a.city = r.p("city");
        a.area = r.p("area");
        a.detail = r.p("detail");
        return ok(a.id);
    }

    /** Region tables in the rows of the app's t_province, t_city and t_area. */
    private static JsonElement regions(Store s) {
        List<JsonObject> provinces = new ArrayList<JsonObject>();
        List<JsonObject> cities = new ArrayList<JsonObject>();
        List<JsonObject> areas = new ArrayList<JsonObject>();
        for (Province p : s.cat.regions) {
            provinces.add(obj("provinceid", p.id, "province", p.name));
            for (City c : p.cities) {
                cities.add(obj("cityid", c.id, "city", c.name, "fatherid", p.id));
                for (List<String> a : c.areas) {
                    areas.add(obj("areaid", a.get(0), "area", a.get(1), "fatherid", c.id));
                }
            }
        }
        return ok(obj("province", provinces, "city", cities, "area", areas));
    }
}
