/*
 * Answers catalogue paths from the shared StubServer.store, and returns null for any path it does
 * not know. Most list paths build JSON objects from the Store's products, activities and topics,
 * filter or sort them, and cut one page with page, which gives the empty envelope when size is not
 * positive or the page starts past the end. product throws StubServer.Fail with 1005 for an
 * unknown pid. Topic dates are bootTime plus the topic's day offset, formatted yyyy-MM-dd and
 * compared as strings. Three paths change the store: productpv counts a view, addComment stores a
 * comment and remind adds an "r" favourite.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Req;
import stubserver.Store.Activity;
import stubserver.Store.Merchant;
import stubserver.Store.Product;
import stubserver.Store.Topic;
import stubserver.Store.User;

import static stubserver.StubServer.empty;
import static stubserver.StubServer.envelope;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

/** Stand-in for the app's backend: configuration, home, catalogue lists, product detail, specs and comments. */
class CatalogApi {

    static final int TOPIC_PAGE = 6;

    static JsonElement handle(String path, Req r) {
        Store s = StubServer.store;
        switch (path) {
            case "/appapi/getimgserver":
                return ok(s.cat.imageDomain);
            case "/appserverapi/appcheckvsersion":
                if (s.cat.version.get("version_int").getAsInt() > r.i("Version", 0)) {
                    JsonObject v = s.cat.version.deepCopy();
                    v.addProperty("noUpdate", false);
                    return ok(v);
                }
                return envelope("1006", "");
            case "/appapi/getcategories":
                return ok(s.cat.categories);
            case "/appapi/getassessnum":
                return ok(obj("count", String.valueOf(Math.max(0, s.cat.articles.size() - r.i("assessnum", 0)))));
            case "/appapi/index":
                return index(s, r);
            case "/appapi/screencategory":
                return screenCategory(s, r);
            case "/appapi/brandgrouplist":
                return brandGroups(s, r);
            case "/appapi/showshop":
                return showShop(s, r);
            case "/appapi/getpreviews":
                return previews(s, r);
            case "/appprefectureapi/superiorproducts":
            case "/appprefectureapi/coolstoreroom":
            case "/appprefectureapi/discount":
            case "/appprefectureapi/popular":
                return zone(s, r, path.substring(path.lastIndexOf('/') + 1));
            case "/appprefectureapi/acrticlelist":
                return page(s.cat.articles, Math.max(1, r.i("page", 1)) - 1, 10);
            case "/apptodaymainapi/index":
                return topics(s, null, null);
            case "/apptodaymainapi/topdownpull":
                return topics(s, r.p("act"), r.p("date"));
            case "/apptodaymainapi/calendar":
                return calendar(s);
            case "/appapi/getshopinformation": {
                Product p = product(s, r);
                return ok(goods(s, p, r.optUser()));
            }
            case "/appapi/getshoppingdesc":
                return page(product(s, r).desc, r.i("page", 0), r.i("size", 50));
            case "/appapi/getshoppingcomment":
                return comments(s, r);
            case "/appserverapi/addshoppingcomment":
                return addComment(s, r);
            case "/appshoppingcartapi/gettotalstocknum":
                return ok(s.stock(product(s, r), ""));
            case "/appshoppingcartapi/getproductspec":
            case "/appshoppingcartapi/getproductspecn": {
                Product p = product(s, r);
                String key = r.p("spec_id");
                return ok(obj("stock", s.stock(p, key), "price_range", Store.yuan(p.price), "m_price", Store.yuan(p.m_price),
                        "unenablePropertyIds", s.unavailable(p, key)));
            }
            case "/appshoppingcartapi/getlimit": {
                User u = r.user();
                Product p = product(s, r);
                int bought = s.bought(u, p.id);
                return ok(p.limit > 0 && bought >= p.limit ? bought : 0);
            }
            case "/appserverapi/setsellremind":
                return remind(s, r);
            case "/appapi/productpv":
                product(s, r).pv++;
                return ok("1");
            default:
                return null;
        }
    }

    static Product product(Store s, Req r) {
        Product p = s.products.get(r.p("pid"));
        if (p == null) {
            throw new StubServer.Fail(fail("1005", "商品不存在或已下架"));
        }
        return p;
    }

    /** One page of a list, 1002 when the page is empty. */
    static JsonElement page(List<?> list, int page, int size) {
        int from = Math.max(0, page) * size;
        if (size <= 0 || from >= list.size()) {
            return empty();
        }
        return ok(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** The discount rate out of 10 as a bare number: the app parses it and appends the 折 itself. */
    static String discount(Product p) {
        return String.format("%.1f", p.price * 10.0 / p.m_price);
    }

    static String absolute(Store s, String img) {
        return img == null || img.isEmpty() || img.startsWith("http") ? img : s.cat.imageDomain + img;
    }

    static String day(Store s, Topic t) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(s.bootTime + t.day * 24 * Store.HOUR));
    }

    static JsonObject topic(Store s, Topic t) {
        return obj("date", day(s, t), "product_id", t.product_id, "name", t.name, "index_main_img", t.img,
                "main_img", t.img, "location_part", String.valueOf(t.location_part));
    }

    private static JsonElement index(Store s, Req r) {
        JsonArray today = new JsonArray();
        String latest = null;
        for (Topic t : s.cat.topics) {
            latest = latest == null || day(s, t).compareTo(latest) > 0 ? day(s, t) : latest;
        }
        for (Topic t : s.cat.topics) {
            if (day(s, t).equals(latest)) {
                JsonObject o = topic(s, t);
                o.addProperty("location_part", t.location_part);
                today.add(o);
            }
        }
        int upcoming = 0;
        for (Activity a : s.cat.activities) {
            upcoming += s.upcoming(a) ? 1 : 0;
        }
        JsonObject res = s.cat.home.deepCopy();
        res.add("todaymain", today);
        res.getAsJsonObject("preview").addProperty("preview_show", upcoming);
        res.add("cate", StubServer.GSON.toJsonTree(s.cat.categories));
        res.add("top", StubServer.GSON.toJsonTree(s.cat.tops));
        return ok(res);
    }

    private static boolean inCate(Store s, Activity a, String cid) {
        return cid.isEmpty() || "-1".equals(cid) || a.cate_id.equals(cid);
    }

    private static JsonElement screenCategory(Store s, Req r) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Product p : s.onSale()) {
            if (inCate(s, s.act(p), r.p("cid"))) {
                list.add(obj("id", p.id, "m_price", p.m_price, "d_price", p.price, "sell_num", String.valueOf(p.sell_num),
                        "shop_id", s.act(p).shop_id, "name", p.name, "img", p.imgs.get(0), "pv", p.pv, "recommend", p.recommend,
                        "is_sold_out", s.stock(p, "") > 0 ? 0 : 1, "d_price_r", discount(p)));
            }
        }
        return page(list, r.i("page", 0), r.i("size", 10));
    }

    private static JsonElement brandGroups(Store s, Req r) {
        long now = System.currentTimeMillis();
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Activity a : s.cat.activities) {
            if (s.current(a) && inCate(s, a, r.p("cid"))) {
                list.add(obj("id", a.id, "shop_id", a.shop_id, "name", a.name, "discount", a.discount, "top_img", a.top_img,
                        "logo_img", s.brand(a.brand_id).logo_img, "is_today_start", now - a.start < 24 * Store.HOUR ? 1 : 2,
                        "left_datetime", (a.end - now) / 1000));
            }
        }
        return page(list, r.i("page", 0), r.i("size", 10));
    }

    /** Item of a brand group page (SingleGoodsBean). */
    static JsonObject single(Store s, Product p) {
        Activity a = s.act(p);
        long now = System.currentTimeMillis();
        return obj("id", p.id, "shop_id", a.shop_id, "name", p.name, "t_name", p.name, "d_price", p.price, "m_price", p.m_price,
                "d_price_r", discount(p), "img", p.imgs.get(0), "is_sold_out", s.stock(p, "") > 0 ? 0 : 1, "type", p.type,
                "brand_id", a.brand_id, "promotion_content", p.promotion, "datatime", Store.date(now), "s_time", Store.date(a.start),
                "start_time", (int) Math.max(0, (a.start - now) / 1000), "sta", now >= a.end ? "delete" : "", "remoteTime", now / 1000,
                "sell_num", String.valueOf(p.sell_num));
    }

    private static JsonElement showShop(Store s, Req r) {
        Activity a = s.activity(r.p("aid"));
        if (a == null) {
            return fail("1004", "活动不存在"); // the app shows its "no goods" page for 1004
        }
        long now = System.currentTimeMillis();
        User u = r.optUser();
        JsonObject act = obj("acticity_name", a.name, "acticity_img", a.top_img, "acticity_brand_id", a.brand_id, "acticity_type", "2",
                "ready_start_desc", (a.start - now) / 1000, "ready_end_desc", (a.end - now) / 1000,
                "shop_url", s.merchant(a.shop_id).url, "wish", u != null && s.fav(u, "2", a.id) != null ? 1 : 0, "show_type", a.show_type);
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (Product p : s.cat.products) {
            if (p.activity_id.equals(a.id)) {
                goods.add(single(s, p));
            }
        }
        int size = r.i("size", 20);
        int from = Math.min(goods.size(), Math.max(0, r.i("page", 0)) * size);
        return ok(obj("activity", act, "shopping", goods.subList(from, Math.min(goods.size(), from + size))));
    }

    private static JsonElement previews(Store s, Req r) {
        List<Activity> acts = new ArrayList<Activity>();
        for (Activity a : s.cat.activities) {
            if (s.upcoming(a)) {
                acts.add(a);
            }
        }
        Collections.sort(acts, new Comparator<Activity>() {
            @Override
            public int compare(Activity x, Activity y) {
                return Long.compare(x.start, y.start);
            }
        });
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Activity a : acts) {
            String first = "";
            for (Product p : s.cat.products) {
                first = first.isEmpty() && p.activity_id.equals(a.id) ? p.id : first;
            }
            list.add(obj("id", a.id, "cate_id", a.cate_id, "name", a.name, "promote", a.promote, "preview_logo_img", a.top_img,
                    "brand_id", a.brand_id, "recommend_product_id", first, "discount_desc", a.discount, "shop_id", a.shop_id,
                    "platform_id", "1", "start_time", Store.date(a.start)));
        }
        int size = r.i("size", 200);
        int from = Math.max(0, r.i("page", 0)) * size;
        if (from >= list.size()) {
            return empty();
        }
        return ok(obj("datatime", System.currentTimeMillis() / 1000, "activity", list.subList(from, Math.min(list.size(), from + size))));
    }

    /** The four themed lists: best (by views), new arrivals (latest sales first), discounts (lowest rate), hot (by sales). */
    private static JsonElement zone(final Store s, Req r, final String zone) {
        List<Product> list = s.onSale();
        Collections.sort(list, new Comparator<Product>() {
            @Override
            public int compare(Product x, Product y) {
                switch (zone) {
                    case "superiorproducts":
                        return y.pv - x.pv;
                    case "coolstoreroom":
                        return Long.compare(s.act(y).start, s.act(x).start);
                    case "discount":
                        return Double.compare(x.price / (double) x.m_price, y.price / (double) y.m_price);
                    default:
                        return y.sell_num - x.sell_num;
                }
            }
        });
        User u = r.optUser();
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (Product p : list) {
            JsonObject o = obj("product_id", p.id, "discount_price", p.price, "name", p.name, "recommend", p.recommend,
                    "is_sold_out", s.stock(p, "") > 0 ? 0 : 1, "type", p.type, "shop_id", s.act(p).shop_id,
                    "is_wish", u != null && s.fav(u, "1", p.id) != null ? 1 : 0);
            if (zone.equals("superiorproducts")) {
                o.addProperty("big_img", p.imgs.get(0));
            } else if (zone.equals("coolstoreroom")) {
                o.addProperty("cool_img", p.imgs.get(0));
            } else {
                o.addProperty("market_price", p.m_price);
                o.addProperty("small_img", p.imgs.get(0));
                o.addProperty("discount_rate", discount(p));
                o.addProperty("uv_count", p.pv);
                o.addProperty("is_show_freepost", p.free_fee ? 1 : 0);
            }
            items.add(o);
        }
        // the best and discount lists count pages from 1, the others from 0
        int page = r.i("page", 0) - (zone.equals("superiorproducts") || zone.equals("discount") ? 1 : 0);
        return page(items, page, 10);
    }

    private static List<Topic> sortedTopics(final Store s) {
        List<Topic> list = new ArrayList<Topic>(s.cat.topics);
        Collections.sort(list, new Comparator<Topic>() {
            @Override
            public int compare(Topic x, Topic y) {
                return y.day - x.day;
            }
        });
        return list;
    }

    /** Newest topics first; "top" gives those newer than date, "down" the next page older than it. */
    private static JsonElement topics(Store s, String act, String date) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Topic t : sortedTopics(s)) {
            String d = day(s, t);
            boolean take = act == null || ("top".equals(act) ? d.compareTo(date) > 0 : d.compareTo(date) < 0);
            if (take && (list.size() < TOPIC_PAGE || "top".equals(act))) {
                list.add(topic(s, t));
            }
        }
        return list.isEmpty() ? empty() : ok(list);
    }

    private static JsonElement calendar(Store s) {
        Map<String, Map<String, JsonArray>> years = new LinkedHashMap<String, Map<String, JsonArray>>();
        for (Topic t : sortedTopics(s)) {
            String[] ymd = day(s, t).split("-");
            if (!years.containsKey(ymd[0])) {
                years.put(ymd[0], new LinkedHashMap<String, JsonArray>());
            }
            if (!years.get(ymd[0]).containsKey(ymd[1])) {
                years.get(ymd[0]).put(ymd[1], new JsonArray());
            }
            years.get(ymd[0]).get(ymd[1]).add(topic(s, t));
        }
        JsonArray res = new JsonArray();
        for (Map.Entry<String, Map<String, JsonArray>> y : years.entrySet()) {
            JsonArray months = new JsonArray();
            for (Map.Entry<String, JsonArray> m : y.getValue().entrySet()) {
                months.add(obj("month", m.getKey(), "monthlist", m.getValue()));
            }
            res.add(obj("year", y.getKey(), "yearlist", months));
        }
        return ok(res);
    }

    /** The product as GoodsBean reads it; prices in yuan, times as seconds from now. */
    static JsonObject goods(Store s, Product p, User u) {
        Activity a = s.act(p);
        Merchant m = s.merchant(a.shop_id);
        long now = System.currentTimeMillis();
        JsonArray specs = new JsonArray();
        String off = s.unavailable(p, "");
        for (int si = 0; si < s.specCount(p); si++) {
            JsonArray props = new JsonArray();
            for (int pi = 0; pi < s.specValues(p, si).size(); pi++) {
                String id = Store.propId(p, si, pi);
                props.add(obj("id", id, "propertyName", s.specValues(p, si).get(pi).getAsString(),
                        "status", ("," + off + ",").contains("," + id + ",") ? 2 : 0));
            }
            specs.add(obj("id", p.id + (si + 1), "specificationName", s.specName(p, si), "propertys", props));
        }
        JsonArray params = new JsonArray();
        params.add(obj("key", "品牌", "value", s.brand(a.brand_id).name));
        params.add(obj("key", "产地", "value", m.address));
        int comments = 0;
        for (JsonObject c : s.comments) {
            comments += Store.s(c, "pid").equals(p.id) ? 1 : 0;
        }
        int wishes = 0;
        for (User x : s.users.values()) {
            wishes += s.fav(x, "1", p.id) != null ? 1 : 0;
        }
        String fee = Store.yuan(s.freight(m, null, Collections.singletonList(p)));
        return obj("id", p.id, "shop_id", m.id, "type", p.type, "activity_id", a.id, "activity_name", a.name, "shopping_name", p.name,
                "shopping_url", "http://www.store.example/product/detail?pid=" + p.id, "imgs", p.imgs, "status", s.saleStatus(p),
                "d_price", Store.yuan(p.price), "m_price", Store.yuan(p.m_price), "d_price_r", discount(p),
                "unstart_date", Store.date(a.start), "start_time", Math.max(0, (a.start - now) / 1000), "over_time", Math.max(0, (a.end - now) / 1000),
                "price_range", Store.yuan(p.price), "intro_rate", m.intro_rate, "sell_num", String.valueOf(p.sell_num), "activity_pic", a.top_img,
                "brand_id", a.brand_id, "service_rate", m.service_rate, "shipping_rate", m.shipping_rate, "shop_logo", m.logo,
                "shop_name", m.name, "shop_msg", m.msg, "shop_url", m.url, "collect_num", String.valueOf(wishes),
                "isWish", u != null && s.fav(u, "1", p.id) != null, "isRemind", u != null && s.fav(u, "r", p.id) != null,
                "datatime", Store.date(now), "recommend", p.recommend, "com_count", comments, "descImgs", p.desc,
                "stock", s.stock(p, ""), "specis", specs, "parameters", params, "promotion", p.promotion,
                "buyerTitle", "", "buyerDetail", "", "unenablePropertyIds", off, "topPic", p.imgs.get(0), "hasBuyerDesc", false,
                "soldOut", s.stock(p, "") > 0 ? 0 : 1, "isFreeFee", p.free_fee, "limitCount", p.limit > 0 ? p.limit : 1,
                "isLimit", p.limit > 0, "sendAddress", m.address, "sendPromiss", m.promise, "fee", p.free_fee ? "包邮" : "运费" + fee + "元",
                "pv", p.pv, "totalSell", p.sell_num);
    }

    private static JsonElement comments(Store s, Req r) {
        Product p = product(s, r);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : s.comments) {
            if (Store.s(c, "pid").equals(p.id)) {
                JsonObject o = c.deepCopy();
                // the comment list URL-decodes the content it shows
                o.addProperty("content", URLEncoder.encode(Store.s(c, "content"), StandardCharsets.UTF_8));
                o.addProperty("photo", absolute(s, Store.s(c, "photo")));
                list.add(o);
            }
        }
        return page(list, r.i("page", 0), r.i("size", 20));
    }

    private static JsonElement addComment(Store s, Req r) {
        User u = r.user();
        Product p = product(s, r);
        if (r.p("content").isEmpty()) {
            return fail("1003", "评论内容不能为空");
        }
        String name = r.p("user_name").isEmpty() ? u.alias : r.p("user_name");
        String avatar = r.p("user_avatar").isEmpty() ? u.avatar : r.p("user_avatar");
        s.addComment(p.id, name, avatar, r.p("toutiao_id"), r.p("content"), System.currentTimeMillis());
        return ok(Store.s(s.comments.get(0), "id"));
    }

    private static JsonElement remind(Store s, Req r) {
        User u = r.user();
        JsonObject o = StubServer.GSON.fromJson(r.p("jsonarr"), JsonObject.class);
        String pid = o == null ? "" : Store.s(o, "id");
        if (!s.products.containsKey(pid)) {
            return fail("1005", "商品不存在或已下架");
        }
        if (s.fav(u, "r", pid) == null) {
            Store.Fav f = new Store.Fav();
            f.type = "r";
            f.id = pid;
            f.time = System.currentTimeMillis();
            u.favs.add(f);
        }
        return ok("1");
    }

}
