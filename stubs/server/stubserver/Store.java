package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: the in-memory state of one server instance (catalogue from
 * data/catalog.json, accounts and their orders from data/seed.json) and the rules on it.
 */
class Store {

    static final long HOUR = 3600000L;
    /** Unpaid orders close after this long. */
    static final long PAY_WINDOW = 30 * 60000L;
    /** Time the merchant takes for each of its steps (stock-up, shipping, after-sale handling). */
    static final long MERCHANT_DELAY = Long.getLong("stubserver.merchantSeconds", 60L) * 1000L;

    static class Catalog {
        String imageDomain;
        List<JsonObject> categories, tops, articles, express, reasons, card_bins;
        JsonObject home, version;
        List<Merchant> merchants;
        List<Brand> brands;
        List<Activity> activities;
        List<Product> products;
        List<Topic> topics;
        List<Province> regions;
    }

    static class Merchant {
        String id, name, logo, url, msg, service_rate, shipping_rate, intro_rate, address, promise;
        boolean cod;
        Map<String, Double> freight;
    }

    static class Brand {
        String id, name, logo_img;
    }

    static class Activity {
        String id, shop_id, brand_id, cate_id, name, discount, top_img, promote;
        int start_h, end_h, show_type;
        transient long start, end;
    }

    static class Product {
        String id, activity_id, type, name, recommend, promotion;
        List<String> imgs, desc;
        int price, m_price, sell_num, pv, limit;
        boolean free_fee;
        JsonArray specs; // [[name, [value, ...]], ...]
        List<Integer> stock; // per property combination, first spec varying slowest
    }

    static class Topic {
        String product_id, name, img;
        int day, location_part;
    }

    static class Province {
        String id, name;
        List<City> cities;
    }

    static class City {
        String id, name;
        List<List<String>> areas;
    }

    static class User {
        String user_id, token, type, openid, alias, avatar, sex, age, toutiao_id;
        String feeProvince; // province of the last freight query: the address the buyer picked
        final List<CartLine> cart = new ArrayList<CartLine>();
        final List<Address> addresses = new ArrayList<Address>();
        final List<Fav> favs = new ArrayList<Fav>();
    }

    static class CartLine {
        String id, pid, spec;
        int num;
    }

    static class Address {
        String id, name, mobile, province, city, area, detail;
        boolean isDefault;
        long created;
    }

    static class Fav {
        String type, id; // type "2" activity, "3" brand, anything else goods; "r" + type for sale reminders
        long time;
    }

    static class OrderCart {
        String id, user, receiver, tel, addr, province, expressId = "", expressNo = "";
        int state, payType;
        long created, paid, shipped, nextStep;
        final List<Order> shops = new ArrayList<Order>();
    }

    static class Order {
        String id, shopId, shopName, words;
        int post;
        boolean reminded;
        final List<Sub> subs = new ArrayList<Sub>();
    }

    static class Sub {
        String id, pid, spec;
        int num, price, mprice;
        AfterSale after;
    }

    static class AfterSale {
        String id, type, reasonId, desc, expressId = "", expressNo = "", closeReason = "";
        int status, sub;
        long applied, changed, closed, sent, nextStep;
    }

    final Catalog cat;
    final long bootTime = System.currentTimeMillis();
    final Map<String, User> users = new LinkedHashMap<String, User>();
    final List<OrderCart> orders = new ArrayList<OrderCart>();
    final List<JsonObject> comments = new ArrayList<JsonObject>();
    final List<JsonObject> feedback = new ArrayList<JsonObject>();
    final Map<String, Product> products = new HashMap<String, Product>();
    private int seq = 5000;

    Store(File dataDir) throws IOException {
        cat = StubServer.GSON.fromJson(read(new File(dataDir, "catalog.json")), Catalog.class);
        for (Activity a : cat.activities) {
            a.start = bootTime + a.start_h * HOUR;
            a.end = bootTime + a.end_h * HOUR;
        }
        for (Product p : cat.products) {
            products.put(p.id, p);
        }
        JsonObject seed = StubServer.GSON.fromJson(read(new File(dataDir, "seed.json")), JsonObject.class);
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = StubServer.GSON.fromJson(e, User.class);
            users.put(u.user_id, u);
        }
        for (JsonElement e : seed.getAsJsonArray("addresses")) {
            JsonObject o = e.getAsJsonObject();
            Address a = StubServer.GSON.fromJson(o, Address.class);
            a.id = nextId();
            a.created = bootTime;
            users.get(s(o, "user")).addresses.add(a);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            addComment(s(o, "pid"), s(o, "user_name"), s(o, "avatar"), "", s(o, "content"), hoursAgo(o));
        }
        for (JsonElement e : seed.getAsJsonArray("collections")) {
            JsonObject o = e.getAsJsonObject();
            Fav f = new Fav();
            f.type = s(o, "type");
            f.id = s(o, "id");
            f.time = hoursAgo(o);
            users.get(s(o, "user")).favs.add(f);
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            seedOrder(e.getAsJsonObject());
        }
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private long hoursAgo(JsonObject o) {
        return bootTime + (long) (o.get("hours").getAsDouble() * HOUR);
    }

    /** Builds a seed order through the same steps as a bought one, then sets its state and time. */
    private void seedOrder(JsonObject o) {
        User u = users.get(s(o, "user"));
        Map<String, List<Sub>> byShop = new LinkedHashMap<String, List<Sub>>();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonArray it = e.getAsJsonArray();
            Sub sub = newSub(products.get(it.get(0).getAsString()), it.get(1).getAsString(), it.get(2).getAsInt());
            String shop = act(products.get(sub.pid)).shop_id;
            if (!byShop.containsKey(shop)) {
                byShop.put(shop, new ArrayList<Sub>());
            }
            byShop.get(shop).add(sub);
        }
        OrderCart c = createOrder(u, byShop, o.get("pay").getAsInt(), new HashMap<String, String>(), defaultAddress(u));
        c.created = hoursAgo(o);
        c.state = o.get("state").getAsInt();
        c.paid = c.state == 101 ? 0 : c.created + 60000L;
        c.nextStep = 0;
        if (o.has("express")) {
            c.expressId = s(o, "express");
            c.expressNo = "SF" + c.id;
            c.shipped = c.created + 2 * HOUR;
        }
        if (o.has("aftersale")) {
            List<Sub> subs = new ArrayList<Sub>();
            for (Order x : c.shops) {
                subs.addAll(x.subs);
            }
            for (JsonElement e : o.getAsJsonArray("aftersale")) {
                JsonObject a = e.getAsJsonObject();
                AfterSale as = applyAfterSale(subs.get(a.get("item").getAsInt()), s(a, "type"), s(a, "reason"), "");
                as.applied = as.changed = hoursAgo(a);
                as.sub = a.get("sub").getAsInt();
                as.nextStep = 0;
            }
        }
    }

    synchronized String nextId() {
        return String.valueOf(++seq);
    }

    static String yuan(long fen) {
        return String.format("%.2f", fen / 100.0);
    }

    static String date(long ms) {
        return ms <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    // ---- catalogue ----

    Activity act(Product p) {
        return activity(p.activity_id);
    }

    Activity activity(String id) {
        for (Activity a : cat.activities) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    Merchant merchant(String id) {
        for (Merchant m : cat.merchants) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    Brand brand(String id) {
        for (Brand b : cat.brands) {
            if (b.id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    boolean current(Activity a) {
        long now = System.currentTimeMillis();
        return a.start <= now && now < a.end;
    }

    boolean upcoming(Activity a) {
        return a.start > System.currentTimeMillis();
    }

    /** Products on sale now, in catalogue order. */
    List<Product> onSale() {
        List<Product> list = new ArrayList<Product>();
        for (Product p : cat.products) {
            if (current(act(p))) {
                list.add(p);
            }
        }
        return list;
    }

    /** "1" on sale, "2" not started, "3" sold out, "4" ended. */
    String saleStatus(Product p) {
        Activity a = act(p);
        if (upcoming(a)) {
            return "2";
        }
        if (!current(a)) {
            return "4";
        }
        return stock(p, "") > 0 ? "1" : "3";
    }

    int specCount(Product p) {
        return p.specs == null ? 0 : p.specs.size();
    }

    String specName(Product p, int si) {
        return p.specs.get(si).getAsJsonArray().get(0).getAsString();
    }

    JsonArray specValues(Product p, int si) {
        return p.specs.get(si).getAsJsonArray().get(1).getAsJsonArray();
    }

    static String propId(Product p, int si, int pi) {
        return p.id + (si + 1) + (pi + 1);
    }

    /** Index of each chosen property per spec, -1 where the row is unchosen ("0" or missing). */
    int[] choice(Product p, String key) {
        int[] c = new int[specCount(p)];
        String[] ids = key == null ? new String[0] : key.split(",");
        for (int si = 0; si < c.length; si++) {
            c[si] = -1;
            for (int pi = 0; pi < specValues(p, si).size(); pi++) {
                for (String id : ids) {
                    if (id.trim().equals(propId(p, si, pi))) {
                        c[si] = pi;
                    }
                }
            }
        }
        return c;
    }

    /** Stock of every combination that matches the choice (all of it for an empty key). */
    int stock(Product p, String key) {
        int[] c = choice(p, key);
        int total = 0;
        for (int i = 0; i < p.stock.size(); i++) {
            int rest = i;
            boolean match = true;
            for (int si = c.length - 1; si >= 0; si--) {
                int n = specValues(p, si).size();
                if (c[si] >= 0 && rest % n != c[si]) {
                    match = false;
                }
                rest /= n;
            }
            if (match) {
                total += p.stock.get(i);
            }
        }
        return total;
    }

    /** A spec key is valid when it names one property of every spec (empty for goods without specs). */
    boolean fullKey(Product p, String key) {
        for (int i : choice(p, key)) {
            if (i < 0) {
                return false;
            }
        }
        return specCount(p) > 0 || key == null || key.trim().isEmpty();
    }

    void takeStock(Product p, String key, int num) {
        int[] c = choice(p, key);
        int index = 0;
        for (int si = 0; si < c.length; si++) {
            index = index * specValues(p, si).size() + c[si];
        }
        p.stock.set(index, p.stock.get(index) - num);
        p.sell_num += num;
    }

    /** Property ids that would leave nothing in stock when chosen along with the other rows' choice. */
    String unavailable(Product p, String key) {
        int[] c = choice(p, key);
        StringBuilder sb = new StringBuilder();
        for (int si = 0; si < c.length; si++) {
            for (int pi = 0; pi < specValues(p, si).size(); pi++) {
                StringBuilder k = new StringBuilder();
                for (int sj = 0; sj < c.length; sj++) {
                    int v = sj == si ? pi : c[sj];
                    k.append(v < 0 ? "0" : propId(p, sj, v)).append(',');
                }
                if (stock(p, k.toString()) <= 0) {
                    sb.append(sb.length() > 0 ? "," : "").append(propId(p, si, pi));
                }
            }
        }
        return sb.toString();
    }

    /** "颜色:红色 尺码:L", the form the app splits on spaces and colons. */
    String specText(Product p, String key) {
        int[] c = choice(p, key);
        StringBuilder sb = new StringBuilder();
        for (int si = 0; si < c.length; si++) {
            if (c[si] >= 0) {
                sb.append(sb.length() > 0 ? " " : "").append(specName(p, si)).append(':')
                        .append(specValues(p, si).get(c[si]).getAsString());
            }
        }
        return sb.toString();
    }

    int bought(User u, String pid) {
        int n = 0;
        for (OrderCart c : orders) {
            if (c.user.equals(u.user_id) && c.state != 192) {
                for (Order o : c.shops) {
                    for (Sub s : o.subs) {
                        n += s.pid.equals(pid) ? s.num : 0;
                    }
                }
            }
        }
        return n;
    }

    /** Freight in fen for a merchant's goods sent to a province; free when every good ships free. */
    int freight(Merchant m, String province, List<Product> goods) {
        boolean free = true;
        for (Product p : goods) {
            free &= p.free_fee;
        }
        if (free) {
            return 0;
        }
        Double fee = province != null ? m.freight.get(province) : null;
        return (int) Math.round((fee != null ? fee : m.freight.get("*")) * 100);
    }

    String[] regionIds(Address a) {
        String[] ids = {"", "", ""};
        for (Province p : cat.regions) {
            if (p.name.equals(a.province)) {
                ids[0] = p.id;
                for (City c : p.cities) {
                    if (c.name.equals(a.city)) {
                        ids[1] = c.id;
                        for (List<String> ar : c.areas) {
                            ids[2] = ar.get(1).equals(a.area) ? ar.get(0) : ids[2];
                        }
                    }
                }
            }
        }
        return ids;
    }

    // ---- users ----

    User userByToken(String uid, String token) {
        User u = uid == null ? null : users.get(uid);
        return u != null && u.token.equals(token) ? u : null;
    }

    /** Finds the account of a third-party identity or opens one; every sign-in issues a new token. */
    User signIn(String type, String openid, String alias, String avatar, String sex) {
        User u = null;
        for (User x : users.values()) {
            if (x.openid.equals(openid)) {
                u = x;
            }
        }
        if (u == null) {
            u = new User();
            u.user_id = nextId();
            u.openid = openid;
            u.alias = alias;
            u.avatar = avatar;
            u.sex = sex;
            u.age = "";
            u.toutiao_id = "3".equals(type) ? openid : "";
            users.put(u.user_id, u);
        }
        u.type = type;
        u.token = Long.toHexString(Double.doubleToLongBits(Math.random())) + nextId();
        return u;
    }

    Address defaultAddress(User u) {
        for (Address a : u.addresses) {
            if (a.isDefault) {
                return a;
            }
        }
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    /** The address an order goes to: one in the province the buyer last priced freight for, else the default. */
    Address shippingAddress(User u) {
        Address def = defaultAddress(u);
        if (def != null && u.feeProvince != null && !u.feeProvince.equals(def.province)) {
            for (Address a : u.addresses) {
                if (a.province.equals(u.feeProvince)) {
                    return a;
                }
            }
        }
        return def;
    }

    int cartCount(User u) {
        int n = 0;
        for (CartLine l : u.cart) {
            n += l.num;
        }
        return n;
    }

    CartLine addToCart(User u, String pid, String spec, int num) {
        for (CartLine l : u.cart) {
            if (l.pid.equals(pid) && l.spec.equals(spec)) {
                l.num += num;
                return l;
            }
        }
        CartLine l = new CartLine();
        l.id = nextId();
        l.pid = pid;
        l.spec = spec;
        l.num = num;
        u.cart.add(l);
        return l;
    }

    Fav fav(User u, String type, String id) {
        for (Fav f : u.favs) {
            if (f.type.equals(type) && f.id.equals(id)) {
                return f;
            }
        }
        return null;
    }

    /** Favourite kinds: "2" activity, "3" brand, "r..." sale reminder, any other type a good. */
    static String kind(String type) {
        if ("2".equals(type) || "activity".equals(type)) {
            return "2";
        }
        if ("3".equals(type) || "brand".equals(type)) {
            return "3";
        }
        return type != null && type.startsWith("r") ? type : "1";
    }

    void addComment(String pid, String name, String avatar, String toutiaoId, String content, long time) {
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId());
        c.addProperty("pid", pid);
        c.addProperty("nickname", name);
        c.addProperty("photo", avatar);
        c.addProperty("toutiao_id", toutiaoId);
        c.addProperty("content", content);
        c.addProperty("time", date(time));
        c.addProperty("type", 0);
        comments.add(0, c);
    }

    // ---- orders ----

    Sub newSub(Product p, String spec, int num) {
        Sub s = new Sub();
        s.id = nextId();
        s.pid = p.id;
        s.spec = spec;
        s.num = num;
        s.price = p.price;
        s.mprice = p.m_price;
        return s;
    }

    /** One order cart for one checkout: an order per merchant, a sub-order per line; takes the stock. */
    OrderCart createOrder(User u, Map<String, List<Sub>> byShop, int payType, Map<String, String> words, Address a) {
        OrderCart c = new OrderCart();
        c.id = "8" + nextId();
        c.user = u.user_id;
        c.created = System.currentTimeMillis();
        c.payType = payType;
        c.state = payType == 100 ? 201 : 101;
        if (a != null) {
            c.receiver = a.name;
            c.tel = a.mobile;
            c.province = a.province;
            c.addr = a.province + " " + a.city + " " + a.area + " " + a.detail;
        }
        for (Map.Entry<String, List<Sub>> e : byShop.entrySet()) {
            Merchant m = merchant(e.getKey());
            Order o = new Order();
            o.id = "9" + nextId();
            o.shopId = m.id;
            o.shopName = m.name;
            o.words = words.containsKey(m.id) ? words.get(m.id) : "";
            List<Product> goods = new ArrayList<Product>();
            for (Sub s : e.getValue()) {
                Product p = products.get(s.pid);
                goods.add(p);
                takeStock(p, s.spec, s.num);
            }
            o.post = freight(m, c.province, goods);
            o.subs.addAll(e.getValue());
            c.shops.add(o);
        }
        if (c.state == 201) {
            c.paid = c.created;
            c.nextStep = c.created + MERCHANT_DELAY;
        }
        orders.add(0, c);
        return c;
    }

    int goodsAmount(OrderCart c) {
        int n = 0;
        for (Order o : c.shops) {
            n += goodsAmount(o);
        }
        return n;
    }

    int goodsAmount(Order o) {
        int n = 0;
        for (Sub s : o.subs) {
            n += s.price * s.num;
        }
        return n;
    }

    int postAmount(OrderCart c) {
        int n = 0;
        for (Order o : c.shops) {
            n += o.post;
        }
        return n;
    }

    boolean limited(OrderCart c) {
        for (Order o : c.shops) {
            for (Sub s : o.subs) {
                if (products.get(s.pid).limit > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    void cancel(OrderCart c) {
        c.state = 192;
        c.nextStep = 0;
        for (Order o : c.shops) {
            for (Sub s : o.subs) {
                takeStock(products.get(s.pid), s.spec, -s.num);
            }
        }
    }

    void pay(OrderCart c) {
        c.state = 191;
        c.paid = System.currentTimeMillis();
        c.nextStep = c.paid + MERCHANT_DELAY;
    }

    /** Moves an order cart and its after-sales on as time passes: pay window, stock-up, shipping. */
    void advance(OrderCart c) {
        long now = System.currentTimeMillis();
        if (c.state == 101 && now > c.created + PAY_WINDOW) {
            cancel(c);
        }
        if (c.nextStep > 0 && now >= c.nextStep) {
            if (c.state == 191) {
                c.state = 201;
                c.nextStep = now + MERCHANT_DELAY;
            } else if (c.state == 201) {
                c.state = 202;
                c.shipped = now;
                c.expressId = cat.express.get(0).get("id").getAsString();
                c.expressNo = "SF" + c.id;
                c.nextStep = 0;
            }
        }
        for (Order o : c.shops) {
            for (Sub s : o.subs) {
                AfterSale a = s.after;
                if (a != null && a.nextStep > 0 && now >= a.nextStep) {
                    a.changed = now;
                    a.nextStep = 0;
                    if (a.sub == 8) {
                        a.sub = 11; // merchant agrees to take the goods back
                    } else if (a.sub == 1 || a.sub == 14) {
                        a.status = a.status == 601 ? 602 : 612;
                        a.sub = 20; // merchant has refunded
                    }
                }
            }
        }
    }

    List<OrderCart> ordersOf(User u) {
        List<OrderCart> list = new ArrayList<OrderCart>();
        for (OrderCart c : orders) {
            if (c.user.equals(u.user_id)) {
                advance(c);
                list.add(c);
            }
        }
        Collections.sort(list, new Comparator<OrderCart>() {
            @Override
            public int compare(OrderCart x, OrderCart y) {
                return Long.compare(y.created, x.created);
            }
        });
        return list;
    }

    /** Looks an order cart up by its own id or by the id of one of its orders. */
    OrderCart orderCart(User u, String id) {
        for (OrderCart c : ordersOf(u)) {
            if (c.id.equals(id)) {
                return c;
            }
            for (Order o : c.shops) {
                if (o.id.equals(id)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Sub-order with its order cart, or null. */
    Object[] sub(User u, String subId) {
        for (OrderCart c : ordersOf(u)) {
            for (Order o : c.shops) {
                for (Sub s : o.subs) {
                    if (s.id.equals(subId)) {
                        return new Object[] {c, o, s};
                    }
                }
            }
        }
        return null;
    }

    /** Opens (or, while one is open or closed, replaces) the after-sale of a sub-order. */
    AfterSale applyAfterSale(Sub s, String type, String reasonId, String desc) {
        AfterSale a = s.after != null && (s.after.status == 601 || s.after.status == 611) ? s.after : new AfterSale();
        if (a.id == null) {
            a.id = nextId();
        }
        a.type = type;
        a.reasonId = reasonId;
        a.desc = desc;
        a.status = "1".equals(type) ? 601 : 611;
        a.sub = "1".equals(type) ? 1 : 8;
        a.applied = a.changed = System.currentTimeMillis();
        a.closed = 0;
        a.nextStep = a.applied + MERCHANT_DELAY;
        s.after = a;
        return a;
    }

    String reason(String id) {
        for (JsonObject r : cat.reasons) {
            if (s(r, "id").equals(id)) {
                return s(r, "reason");
            }
        }
        return "";
    }

    JsonObject express(String id) {
        for (JsonObject e : cat.express) {
            if (s(e, "id").equals(id)) {
                return e;
            }
        }
        return null;
    }
}
