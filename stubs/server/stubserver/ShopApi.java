package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.Store.Address;
import stubserver.Store.AfterSale;
import stubserver.Store.CartLine;
import stubserver.Store.Merchant;
import stubserver.Store.Order;
import stubserver.Store.OrderCart;
import stubserver.Store.Product;
import stubserver.Store.Sub;
import stubserver.Store.User;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.empty;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.failResult;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

/** Stand-in for the app's backend: cart, checkout, payment, orders and after-sale. */
class ShopApi {

    static JsonElement handle(String path, Req r) {
        Store s = StubServer.store;
        switch (path) {
            case "/appshoppingcartapi/addshoppingcart": {
                User u = r.user();
                Product p = CatalogApi.product(s, r);
                checkBuy(s, u, p, r.p("spec_id"), r.i("num", 1), inCart(u, p.id, r.p("spec_id")));
                s.addToCart(u, p.id, r.p("spec_id"), r.i("num", 1));
                return ok(s.cartCount(u));
            }
            case "/appshoppingcartapi/usershoppingcart":
                return cart(s, r.user(), r.user().cart);
            case "/appshoppingcartapi/usershoppingcartlocal":
                return cart(s, r.optUser(), lines(s, r.p("jsonarr"), false));
            case "/appshoppingcartapi/installshoppingcart": {
                User u = r.user();
                for (CartLine l : lines(s, r.p("jsonarr"), false)) {
                    s.addToCart(u, l.pid, l.spec, l.num);
                }
                return ok(s.cartCount(u));
            }
            case "/appshoppingcartapi/delshopping": {
                User u = r.user();
                List<String> ids = Arrays.asList(r.p("id").split(","));
                for (Iterator<CartLine> it = u.cart.iterator(); it.hasNext();) {
                    if (ids.contains(it.next().id)) {
                        it.remove();
                    }
                }
                return ok(s.cartCount(u));
            }
            case "/appshoppingcartapi/editshoppingnum":
                return cartCheck(s, r.user(), r.p("jsonarr"));
            case "/appshoppingcartapi/shopcartorder":
                // the settle check, the cart confirmation and the buy-now check share this path
                if (!r.p("jsonarr").isEmpty()) {
                    return cartCheck(s, r.user(), r.p("jsonarr"));
                }
                return confirm(s, r);
            case "/apporderapi/pengdingdetail":
                return r.p("order_car_id").isEmpty() && (!r.p("id").isEmpty() || !r.p("pid").isEmpty()) ? confirm(s, r) : detail(s, r);
            case "/appshoppingcartapi/postordereditaddress":
                return fees(s, r);
            case "/apporderapi/postorder":
                return postOrder(s, r);
            case "/apporderapi/checkwaitpaymentstate": {
                OrderCart c = order(s, r.user(), r.p("order_car_id"));
                return ok(obj("type", c.state == 101));
            }
            case "/apporderapi/changepaymode":
                return changePay(s, r);
            case "/payment/onlinepay/syncnotifypayresult": {
                OrderCart c = order(s, r.user(), r.p("out_trade_no"));
                if (c.state == 101 && ("9000".equals(r.p("code")) || "0".equals(r.p("code")))) {
                    s.pay(c);
                }
                return ok(obj("orderCarId", c.id, "paid", c.state != 101 && c.state != 192));
            }
            case "/payment/onlinepay/payordermsg": {
                OrderCart c = order(s, r.user(), r.p("order_car_id"));
                String total = Store.yuan(s.goodsAmount(c) + s.postAmount(c));
                return ok(obj("zaixianzhifu", c.payType == 100 ? "0.00" : total, "huodaofukuan", c.payType == 100 ? total : "0.00"));
            }
            case "/apporderapi/getnumberoforder": {
                User u = r.user();
                int pending = 0;
                int waiting = 0;
                for (OrderCart c : s.ordersOf(u)) {
                    pending += c.state == 101 ? 1 : 0;
                    waiting += c.state == 191 || c.state == 201 || c.state == 202 ? 1 : 0;
                }
                return ok(obj("pending", pending, "waitcartgo", waiting, "shoppingnum", s.cartCount(u)));
            }
            case "/apporderapi/getallorderlist":
            case "/apporderapi/getwaitpaymentlist":
            case "/apporderapi/getwaitcargolist":
            case "/apporderapi/getafterlist":
                return orderList(s, r, path.substring(path.lastIndexOf('/') + 4));
            case "/apporderapi/removeorder": {
                OrderCart c = s.orderCart(r.user(), r.p("order_id"));
                if (c == null || c.state == 192) {
                    return fail("1024", "订单不存在或已取消");
                }
                if (c.state != 101) {
                    return fail("1012", "订单已付款，不能取消");
                }
                s.cancel(c);
                return ok("1");
            }
            case "/apporderapi/logisticsremind": {
                OrderCart c = order(s, r.user(), r.p("orderid"));
                if (c.state != 191 && c.state != 201) {
                    return fail("1012", "订单不在待发货状态");
                }
                for (Order o : c.shops) {
                    if (r.p("shopid").isEmpty() || o.shopId.equals(r.p("shopid"))) {
                        if (o.reminded) {
                            return fail("1023", "已经提醒过卖家了");
                        }
                        o.reminded = true;
                    }
                }
                return ok(obj("message", "已提醒卖家尽快发货"));
            }
            case "/appusercoreapi/logisticsdetail":
                return logistics(s, r.p("company_id"), r.p("code"));
            default:
                return AfterSaleApi.handle(path, r);
        }
    }

    static OrderCart order(Store s, User u, String id) {
        OrderCart c = s.orderCart(u, id);
        if (c == null) {
            throw new Fail(fail("1024", "订单不存在"));
        }
        return c;
    }

    private static int inCart(User u, String pid, String spec) {
        for (CartLine l : u.cart) {
            if (l.pid.equals(pid) && l.spec.equals(spec)) {
                return l.num;
            }
        }
        return 0;
    }

    /** Sale state, spec, stock (1018 with what is left) and purchase limit (1005) of a purchase. */
    static void checkBuy(Store s, User u, Product p, String spec, int num, int already) {
        if (!"1".equals(s.saleStatus(p)) && !"3".equals(s.saleStatus(p))) {
            throw new Fail(fail("1005", "商品未开售或已结束"));
        }
        if (!s.fullKey(p, spec) || num < 1) {
            throw new Fail(fail("1005", "请选择商品规格和数量"));
        }
        int stock = s.stock(p, spec);
        if (already + num > stock) {
            throw new Fail(failResult("1018", Math.max(0, stock - already)));
        }
        if (p.limit > 0 && s.bought(u, p.id) + already + num > p.limit) {
            throw new Fail(fail("1005", "该商品限购" + p.limit + "件"));
        }
    }

    /** Cart lines from the app's jsonarr ([{pid, spec_id, num, cartid?}]); unknown goods are left out. */
    static List<CartLine> lines(Store s, String json, boolean keepIds) {
        List<CartLine> list = new ArrayList<CartLine>();
        JsonArray arr = json.isEmpty() ? new JsonArray() : GSON.fromJson(json, JsonArray.class);
        for (JsonElement e : arr) {
            JsonObject o = e.getAsJsonObject();
            CartLine l = new CartLine();
            l.pid = Store.s(o, "pid");
            l.spec = Store.s(o, "spec_id");
            l.id = keepIds ? Store.s(o, "cartid") : "";
            try {
                l.num = Integer.parseInt(Store.s(o, "num"));
            } catch (NumberFormatException ex) {
                l.num = 1;
            }
            if (s.products.containsKey(l.pid)) {
                list.add(l);
            }
        }
        return list;
    }

    /** A cart line as CartGoodsBean reads it. */
    static JsonObject cartGoods(Store s, Product p, String spec, int num, String cartId, User u) {
        JsonObject g = CatalogApi.goods(s, p, u);
        g.addProperty("cartId", cartId);
        g.addProperty("specId", spec);
        g.addProperty("propertyId", spec);
        g.addProperty("property", s.specText(p, spec));
        g.addProperty("sum", num);
        g.addProperty("specNum", s.stock(p, spec));
        return g;
    }

    /** Lines grouped per merchant (MerchantBean); goods off sale go to one group marked invalid. */
    private static JsonElement cart(Store s, User u, List<CartLine> lines) {
        Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
        long total = 0;
        JsonObject invalid = obj("id", "0", "merchantName", "失效商品", "isVaild", false, "goods", new JsonArray(), "totalPrice", 0, "fee", 0);
        for (CartLine l : lines) {
            Product p = s.products.get(l.pid);
            JsonObject g = cartGoods(s, p, l.spec, l.num, l.id, u);
            if (!"1".equals(s.saleStatus(p)) || !s.fullKey(p, l.spec)) {
                invalid.getAsJsonArray("goods").add(g);
                continue;
            }
            Merchant m = s.merchant(s.act(p).shop_id);
            if (!groups.containsKey(m.id)) {
                groups.put(m.id, obj("id", m.id, "merchantName", m.name, "isVaild", true, "goods", new JsonArray(), "totalPrice", 0, "fee", 0));
            }
            JsonObject grp = groups.get(m.id);
            grp.getAsJsonArray("goods").add(g);
            grp.addProperty("totalPrice", grp.get("totalPrice").getAsLong() + (long) p.price * l.num);
            total += (long) p.price * l.num;
        }
        JsonArray mers = new JsonArray();
        for (JsonObject g : groups.values()) {
            mers.add(g);
        }
        if (invalid.getAsJsonArray("goods").size() > 0) {
            mers.add(invalid);
        }
        return mers.size() == 0 ? empty() : ok(obj("merBeans", mers, "totalPrice", total));
    }

    /** Settle check: stores the counts; type 3 ok, 2 stock short, 4 off shelf. */
    private static JsonElement cartCheck(Store s, User u, String json) {
        int type = 3;
        for (CartLine l : lines(s, json, true)) {
            Product p = s.products.get(l.pid);
            for (CartLine c : u.cart) {
                if (c.id.equals(l.id) || (l.id.isEmpty() && c.pid.equals(l.pid) && c.spec.equals(l.spec))) {
                    c.num = l.num;
                }
            }
            if (!"1".equals(s.saleStatus(p)) && !"3".equals(s.saleStatus(p))) {
                type = 4;
            } else if (type == 3 && s.stock(p, l.spec) < l.num) {
                type = 2;
            }
        }
        return ok(obj("type", type));
    }

    static JsonObject address(Store s, Address a) {
        if (a == null) {
            return null;
        }
        String[] ids = s.regionIds(a);
        return obj("id", a.id, "createTime", Store.date(a.created), "tel", a.mobile, "contactName", a.name,
                "province", obj("id", ids[0], "name", a.province), "city", obj("id", ids[1], "name", a.city),
                "area", obj("id", ids[2], "name", a.area), "detailAddress", a.detail, "isDefualt", a.isDefault);
    }

    /** Order confirmation (SubmitOrderBean) for the given cart ids, or for a buy-now of pid/spec_id/num. */
    private static JsonElement confirm(Store s, Req r) {
        User u = r.user();
        List<CartLine> lines = new ArrayList<CartLine>();
        if (!r.p("id").isEmpty()) {
            List<String> ids = Arrays.asList(r.p("id").split(","));
            for (CartLine l : u.cart) {
                if (ids.contains(l.id)) {
                    lines.add(l);
                }
            }
        } else {
            Product p = CatalogApi.product(s, r);
            checkBuy(s, u, p, r.p("spec_id"), r.i("num", 1), 0);
            CartLine l = new CartLine();
            l.id = "";
            l.pid = p.id;
            l.spec = r.p("spec_id");
            l.num = r.i("num", 1);
            lines.add(l);
        }
        if (lines.isEmpty()) {
            return fail("1005", "购物车中没有这些商品");
        }
        Address a = s.defaultAddress(u);
        Map<String, JsonObject> merchants = new LinkedHashMap<String, JsonObject>();
        Map<String, List<Product>> goods = new HashMap<String, List<Product>>();
        long total = 0;
        double fees = 0;
        for (CartLine l : lines) {
            Product p = s.products.get(l.pid);
            Merchant m = s.merchant(s.act(p).shop_id);
            if (!merchants.containsKey(m.id)) {
                merchants.put(m.id, obj("id", m.id, "merchantName", m.name, "payType", m.cod ? "HUODAOFUKUAN" : "ZAIXIANZHIFU",
                        "isVaild", true, "goods", new JsonArray(), "totalPrice", 0, "fee", 0));
                goods.put(m.id, new ArrayList<Product>());
            }
            JsonObject mb = merchants.get(m.id);
            mb.getAsJsonArray("goods").add(cartGoods(s, p, l.spec, l.num, l.id, u));
            mb.addProperty("totalPrice", mb.get("totalPrice").getAsLong() + (long) p.price * l.num);
            goods.get(m.id).add(p);
            total += (long) p.price * l.num;
        }
        Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
        for (JsonObject mb : merchants.values()) {
            Merchant m = s.merchant(mb.get("id").getAsString());
            double fee = s.freight(m, a == null ? null : a.province, goods.get(m.id)) / 100.0;
            mb.addProperty("fee", fee);
            fees += fee;
            String pay = mb.get("payType").getAsString();
            if (!groups.containsKey(pay)) {
                groups.put(pay, obj("payType", pay, "totalPrice", 0, "merchants", new JsonArray()));
            }
            groups.get(pay).getAsJsonArray("merchants").add(mb);
            groups.get(pay).addProperty("totalPrice", groups.get(pay).get("totalPrice").getAsLong() + mb.get("totalPrice").getAsLong());
        }
        return ok(obj("totalFee", fees, "totalPrice", total, "useAddress", address(s, a), "code", "",
                "merchantWithPaytypes", new ArrayList<JsonObject>(groups.values())));
    }

    /** Freight per merchant in yuan for goods "pid_num" sent to a province. */
    private static JsonElement fees(Store s, Req r) {
        User u = r.user();
        u.feeProvince = r.p("province");
        JsonObject in = GSON.fromJson(r.p("jsonarr").isEmpty() ? "{}" : r.p("jsonarr"), JsonObject.class);
        JsonObject res = new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            Merchant m = s.merchant(e.getKey());
            if (m == null) {
                continue;
            }
            List<Product> goods = new ArrayList<Product>();
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                Product p = s.products.get(item.getAsString().split("_")[0]);
                if (p != null) {
                    goods.add(p);
                }
            }
            res.addProperty(m.id, s.freight(m, u.feeProvince, goods) / 100.0);
        }
        return ok(res);
    }

    /** Goods of one payment group of the submitted order: {"<merchantId>": {"<pid><specid>": {pid, specid, num}}}. */
    private static Map<String, List<Sub>> group(Store s, User u, JsonObject pay) {
        Map<String, List<Sub>> byShop = new LinkedHashMap<String, List<Sub>>();
        if (pay == null) {
            return byShop;
        }
        for (Map.Entry<String, JsonElement> shop : pay.entrySet()) {
            if (!shop.getValue().isJsonObject() || s.merchant(shop.getKey()) == null) {
                continue; // "mode"
            }
            List<Sub> subs = new ArrayList<Sub>();
            for (Map.Entry<String, JsonElement> e : shop.getValue().getAsJsonObject().entrySet()) {
                JsonObject it = e.getValue().getAsJsonObject();
                Product p = s.products.get(Store.s(it, "pid"));
                int num = it.get("num").getAsInt();
                String spec = Store.s(it, "specid");
                if (p == null || !"1".equals(s.saleStatus(p)) || s.stock(p, spec) < num || !s.fullKey(p, spec)) {
                    throw new Fail(fail("1005", "商品库存不足"));
                }
                if (p.limit > 0 && s.bought(u, p.id) + num > p.limit) {
                    throw new Fail(fail("1020", "该商品限购" + p.limit + "件"));
                }
                subs.add(s.newSub(p, spec, num));
            }
            if (!subs.isEmpty()) {
                byShop.put(shop.getKey(), subs);
            }
        }
        return byShop;
    }

    private static JsonElement postOrder(Store s, Req r) {
        User u = r.user();
        Address a = s.shippingAddress(u);
        if (a == null) {
            return fail("1012", "请先填写收货地址");
        }
        JsonObject in = GSON.fromJson(r.p("jsonarr"), JsonObject.class);
        if (in == null) {
            return fail("1012", "订单内容为空");
        }
        JsonObject online = in.has("online_pay") ? in.getAsJsonObject("online_pay") : null;
        Map<String, List<Sub>> onlineGoods = group(s, u, online);
        Map<String, List<Sub>> codGoods = group(s, u, in.has("cash_on_delivery") ? in.getAsJsonObject("cash_on_delivery") : null);
        if (onlineGoods.isEmpty() && codGoods.isEmpty()) {
            return fail("1005", "商品库存不足");
        }
        Map<String, String> words = new HashMap<String, String>();
        if (in.has("buyer_words")) {
            for (Map.Entry<String, JsonElement> e : in.getAsJsonObject("buyer_words").entrySet()) {
                words.put(e.getKey(), e.getValue().getAsString());
            }
        }
        List<String> ids = Arrays.asList(Store.s(in, "shopping_cart_ids").split(","));
        for (Iterator<CartLine> it = u.cart.iterator(); it.hasNext();) {
            if (ids.contains(it.next().id)) {
                it.remove();
            }
        }
        String codTotal = "0";
        if (!codGoods.isEmpty()) {
            OrderCart c = s.createOrder(u, codGoods, 100, words, a);
            codTotal = String.valueOf(s.goodsAmount(c) + s.postAmount(c));
        }
        if (onlineGoods.isEmpty()) {
            return ok(obj("payment_real_amount", codTotal, "cashOnDeliveryTotal", codTotal));
        }
        int mode = online.has("mode") ? Integer.parseInt(online.get("mode").getAsString()) : 1;
        OrderCart c = s.createOrder(u, onlineGoods, mode, words, a);
        JsonObject res = payInfo(s, c, mode);
        res.addProperty("cashOnDeliveryTotal", codTotal);
        return ok(res);
    }

    /** What the pay SDKs are started with, for an order cart and pay way; the app's totals are in fen. */
    static JsonObject payInfo(Store s, OrderCart c, int payId) {
        String total = Store.yuan(s.goodsAmount(c) + s.postAmount(c));
        String fen = String.valueOf(s.goodsAmount(c) + s.postAmount(c));
        String name = s.products.get(c.shops.get(0).subs.get(0).pid).name;
        // Unlike a real pay backend, the sign here is the hex of a Java String hashCode of the
        // order id plus the yuan total, not an RSA signature as sign_type claims. The same value
        // is also used as the WeChat noncestr.
        String sign = Integer.toHexString((c.id + total).hashCode());
        String string;
        if (payId == 2) {
            // The prepayid is built locally from the order id. A real one comes back from WeChat
            // Pay's unified order call.
            string = obj("appid", "wx0000000000000000", "partnerid", "1900000109", "prepayid", "wx" + c.id, "package", "Sign=WXPay",
                    "noncestr", sign, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", sign).toString();
        } else {
            string = "partner=\"2088000000000000\"&out_trade_no=\"" + c.id + "\"&subject=\"" + name + "\"&body=\"" + name
                    + "\"&total_fee=\"" + total + "\"&notify_url=\"http://appapi.store.example/Payment/Onlinepay/notify\""
                    + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\""
                    + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
        }
        return obj("string", string, "orderCarId", c.id, "onlinePayTotal", fen, "cashOnDeliveryTotal", "0",
                "is_limit", s.limited(c) ? "1" : "0", "payment_real_amount", fen);
    }

    private static JsonElement changePay(Store s, Req r) {
        OrderCart c = order(s, r.user(), r.p("order_car_id"));
        int payId = r.i("payId", 1);
        if (c.state == 192) {
            return fail("1022", "订单已取消");
        }
        if (c.state != 101) {
            JsonObject info = payInfo(s, c, c.payType);
            return failResult("1021", obj("orderCarId", c.id, "onlinePayTotal", info.get("onlinePayTotal"), "is_limit", info.get("is_limit")));
        }
        c.payType = payId;
        if (payId == 100) {
            c.state = 201;
            c.paid = System.currentTimeMillis();
            c.nextStep = c.paid + Store.MERCHANT_DELAY;
        }
        return ok(payInfo(s, c, payId));
    }

    static JsonObject sub(Store s, Sub x) {
        Product p = s.products.get(x.pid);
        JsonArray notes = new JsonArray();
        int[] c = s.choice(p, x.spec);
        for (int si = 0; si < c.length; si++) {
            if (c[si] >= 0) {
                notes.add(obj("name", s.specName(p, si), "content", s.specValues(p, si).get(c[si]).getAsString()));
            }
        }
        return obj("sub_order_id", x.id, "product_id", x.pid, "product_name", p.name, "product_num", String.valueOf(x.num),
                "product_price", Store.yuan(x.price), "market_price", Store.yuan(x.mprice), "small_img", CatalogApi.absolute(s, p.imgs.get(0)),
                "spec_notice", notes, "aftersaleStatus", x.after == null ? -1 : x.after.status,
                "aftersale_id", x.after == null ? "" : x.after.id);
    }

    /** The order cart as OrderCartBean reads it; afterOnly keeps just the sub-orders with an after-sale. */
    static JsonObject orderCart(Store s, OrderCart c, boolean afterOnly) {
        long now = System.currentTimeMillis();
        JsonArray shops = new JsonArray();
        int subs = 0;
        int refunded = 0;
        for (Order o : c.shops) {
            JsonArray list = new JsonArray();
            for (Sub x : o.subs) {
                refunded += x.after != null && (x.after.status == 602 || x.after.status == 612) ? 1 : 0;
                if (!afterOnly || x.after != null) {
                    list.add(sub(s, x));
                    subs++;
                }
            }
            if (list.size() > 0) {
                shops.add(obj("create_time", Store.date(c.created), "buyer_words", o.words, "order_id", o.id, "shop_id", o.shopId,
                        "shop_name", o.shopName, "payment_post_amount", Store.yuan(o.post), "showStatus", String.valueOf(c.state),
                        "payment_total_amount", Store.yuan(s.goodsAmount(o) + o.post), "order_list", list));
            }
        }
        return obj("create_time", Store.date(c.created), "logistics_code", c.expressNo, "logistics_id", c.expressId,
                "logistics_time", Store.date(c.shipped), "pay_time", Store.date(c.paid), "payment_post_amount", Store.yuan(s.postAmount(c)),
                "payment_product_amount", Store.yuan(s.goodsAmount(c)), "payment_total_amount", Store.yuan(s.goodsAmount(c) + s.postAmount(c)),
                "payment_type", String.valueOf(c.payType), "post_addr", c.addr, "post_code", "", "post_receiver", c.receiver,
                "post_telephone", c.tel, "refund_success_num", String.valueOf(refunded), "order_cart_id", c.id,
                "showStatus", String.valueOf(c.state), "sub_order_num", String.valueOf(subs),
                "time_left", String.valueOf(c.state == 101 ? Math.max(0, (c.created + Store.PAY_WINDOW - now) / 1000) : 0), "shop", shops);
    }

    private static JsonElement orderList(Store s, Req r, String kind) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (OrderCart c : s.ordersOf(r.user())) {
            boolean after = false;
            for (Order o : c.shops) {
                for (Sub x : o.subs) {
                    after |= x.after != null;
                }
            }
            if (kind.equals("allorderlist") || (kind.equals("waitpaymentlist") && c.state == 101)
                    || (kind.equals("waitcargolist") && (c.state == 191 || c.state == 201 || c.state == 202))
                    || (kind.equals("afterlist") && after)) {
                list.add(orderCart(s, c, kind.equals("afterlist")));
            }
        }
        int size = r.i("size", 15);
        int from = Math.max(0, r.i("page", 0)) * size;
        if (from >= list.size()) {
            return empty();
        }
        return ok(obj("data", list.subList(from, Math.min(list.size(), from + size))));
    }

    /** Order detail: unpaid ones grouped per shop (OrderDetailBean), others with a flat sub-order list. */
    private static JsonElement detail(Store s, Req r) {
        OrderCart c = order(s, r.user(), r.p("order_car_id"));
        JsonObject o = orderCart(s, c, false);
        if (c.state != 101) {
            JsonArray subs = new JsonArray();
            for (Order x : c.shops) {
                for (Sub y : x.subs) {
                    subs.add(sub(s, y));
                }
            }
            Order first = c.shops.get(0);
            o.remove("shop");
            o.add("subOrders", subs);
            o.addProperty("buyer_words", first.words);
            o.addProperty("order_id", first.id);
            o.addProperty("shop_id", first.shopId);
            o.addProperty("shop_name", first.shopName);
        }
        o.addProperty("showStatus", c.state);
        return ok(o);
    }

    /** Tracking of an order shipment or a return shipment, steps made from its send time. */
    private static JsonElement logistics(Store s, String company, String number) {
        long sent = 0;
        for (OrderCart c : s.orders) {
            s.advance(c);
            if (!number.isEmpty() && number.equals(c.expressNo)) {
                sent = c.shipped;
            }
            for (Order o : c.shops) {
                for (Sub x : o.subs) {
                    if (x.after != null && !number.isEmpty() && number.equals(x.after.expressNo)) {
                        sent = x.after.sent;
                        company = x.after.expressId;
                    }
                }
            }
        }
        JsonObject e = s.express(company);
        if (sent == 0 || e == null) {
            return empty();
        }
        return ok(logisticsBean(s, e, number, sent));
    }

    static JsonObject logisticsBean(Store s, JsonObject e, String number, long sent) {
        String[] steps = {"快件已揽收", "快件已到达转运中心", "快件已到达派送站点，正在派送", "快件已签收"};
        long now = System.currentTimeMillis();
        JsonArray progress = new JsonArray();
        for (int i = steps.length - 1; i >= 0; i--) {
            long t = sent + i * 10 * Store.HOUR;
            if (t <= now) {
                progress.add(obj("operatorTime", Store.date(t), "content", steps[i], "operatorer", Store.s(e, "name")));
            }
        }
        return obj("expressCompany", Store.s(e, "name"), "expressCompanyId", Store.s(e, "id"), "expressTel", Store.s(e, "tel"),
                "logisticsNo", number, "logisticTime", Store.date(sent), "progresses", progress);
    }
}
