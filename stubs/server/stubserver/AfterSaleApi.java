/*
 * Answers the after-sale paths of the stub server for the requesting user, and returns null for
 * any other path. Requests that name a sub-order go through find, which takes the cart, shop order
 * and sub-order triple from Store.sub, and through check, which throws StubServer.Fail carrying
 * the refusal envelope; applying then creates the record with Store.applyAfterSale. Cancelling and
 * posting return logistics look the record up by after-sale id across the user's orders and change
 * the shared Store entry in place, stamping its times and nextStep. The detail query maps status
 * and sub-status to display texts and, for returns, adds a return address and any logistics.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.Store.Address;
import stubserver.Store.AfterSale;
import stubserver.Store.Merchant;
import stubserver.Store.Order;
import stubserver.Store.OrderCart;
import stubserver.Store.Product;
import stubserver.Store.Sub;
import stubserver.Store.User;

import static stubserver.StubServer.empty;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

/**
 * Stand-in for the app's backend: after-sale per sub-order. Refund (type "1") before shipping:
 * 601 sub-status 1, merchant refunds -> 602; return (type "2") after shipping: 611 sub-status 8,
 * merchant agrees -> 11, buyer sends it back -> 14, merchant refunds -> 612. Cancelling closes it
 * (603 / 613) and a new application may follow.
 */
class AfterSaleApi {

    static JsonElement handle(String path, Req r) {
        Store s = StubServer.store;
        switch (path) {
            case "/appusercoreapi/checkcanrefund":
                check(find(s, r), "1");
                return ok("1");
            case "/appusercoreapi/submitreturn":
            case "/appusercoreapi/applyrefund": {
                Object[] f = find(s, r);
                check(f, path.endsWith("submitreturn") ? "2" : "1");
                Sub x = (Sub) f[2];
                return ok(obj("refundMoney", Store.yuan(x.price * x.num), "feeInfo", "退款金额不含运费", "reasons", s.cat.reasons));
            }
            case "/appusercoreapi/submitrefund":
            case "/appusercoreapi/returnhandle": {
                String type = path.endsWith("submitrefund") ? "1" : "2";
                Object[] f = find(s, r);
                check(f, type);
                if (s.reason(r.p("selectReason")).isEmpty()) {
                    return fail("1509", "请选择售后原因");
                }
                return ok(s.applyAfterSale((Sub) f[2], type, r.p("selectReason"), r.p("reason")).id);
            }
            case "/appusercoreapi/getrefundcause": {
                Object[] f = find(s, r);
                Sub x = (Sub) f[2];
                if (x.after == null) {
                    return empty();
                }
                return ok(bean(s, (OrderCart) f[0], (Order) f[1], x));
            }
            case "/appusercoreapi/cancelrefund":
            case "/appusercoreapi/cancelreturn": {
                Sub x = byId(s, r.user(), r.p("aftersale_id"));
                boolean refund = path.endsWith("cancelrefund");
                if (x == null || x.after.status != (refund ? 601 : 611)) {
                    return fail(refund ? "1501" : "1510", "售后已结束，无法撤销");
                }
                AfterSale a = x.after;
                a.status = refund ? 603 : 613;
                a.sub = refund ? 4 : 12;
                a.closed = a.changed = System.currentTimeMillis();
                a.closeReason = "买家撤销申请";
                a.nextStep = 0;
                return ok("1");
            }
            case "/appusercoreapi/logisticssubmit": {
                Sub x = byId(s, r.user(), r.p("aftersale_id"));
                if (x == null || x.after.status != 611 || (x.after.sub != 11 && x.after.sub != 14)) {
                    return fail("1506", "当前状态不能填写退货物流");
                }
                // as the order beans name them: logistics_id the company, logistics_code the number
                if (s.express(r.p("logistics_id")) == null) {
                    return fail("1507", "请选择快递公司");
                }
                if (r.p("logistics_code").isEmpty()) {
                    return fail("1508", "请填写运单号");
                }
                AfterSale a = x.after;
                a.expressId = r.p("logistics_id");
                a.expressNo = r.p("logistics_code");
                a.sent = a.changed = System.currentTimeMillis();
                a.sub = 14;
                a.nextStep = a.sent + Store.MERCHANT_DELAY;
                return ok("1");
            }
            default:
                return null;
        }
    }

    private static Object[] find(Store s, Req r) {
        Object[] f = s.sub(r.user(), r.p("suborderid"));
        if (f == null) {
            throw new Fail(fail("1502", "订单不存在"));
        }
        return f;
    }

    private static Sub byId(Store s, User u, String id) {
        for (OrderCart c : s.ordersOf(u)) {
            for (Order o : c.shops) {
                for (Sub x : o.subs) {
                    if (x.after != null && x.after.id.equals(id)) {
                        return x;
                    }
                }
            }
        }
        return null;
    }

    /** Refusals: 1503 wrong order state (refund before shipping, return after), 1504 one open, 1505 done. */
    private static void check(Object[] f, String type) {
        int state = ((OrderCart) f[0]).state;
        AfterSale a = ((Sub) f[2]).after;
        boolean ok = "1".equals(type) ? state == 191 || state == 201 : state == 202 || state == 203;
        if (!ok) {
            throw new Fail(fail("1503", "当前订单状态不能申请" + ("1".equals(type) ? "退款" : "退货")));
        }
        if (a != null && (a.status == 602 || a.status == 612)) {
            throw new Fail(fail("1505", "该商品已退款"));
        }
        if (a != null && (a.status == 601 || a.status == 611) && !type.equals(a.type)) {
            throw new Fail(fail("1504", "该商品已在售后处理中"));
        }
    }

    private static String[] texts(AfterSale a) {
        switch (a.status) {
            case 601:
                return new String[] {"退款申请已提交", "等待商家处理退款申请"};
            case 602:
                return new String[] {"退款成功", "退款已退回原支付账户"};
            case 603:
                return new String[] {"退款关闭", a.closeReason};
            case 612:
                return new String[] {"退货成功", "退款已退回原支付账户"};
            case 613:
                return new String[] {"退货关闭", a.closeReason};
            default:
                return a.sub == 8 ? new String[] {"退货申请已提交", "等待商家确认退货"}
                        : a.sub == 11 ? new String[] {"商家已同意退货", "请在3天内寄回商品并填写退货物流"}
                        : new String[] {"等待商家收货", "商家确认收货后将为您退款"};
        }
    }

    /** The after-sale as AfterSaleBean reads it, with the express companies for the return form. */
    private static JsonObject bean(Store s, OrderCart c, Order o, Sub x) {
        AfterSale a = x.after;
        Product p = s.products.get(x.pid);
        Merchant m = s.merchant(o.shopId);
        String[] t = texts(a);
        String money = Store.yuan(x.price * x.num);
        boolean agreed = a.status == 602 || a.status == 612 || (a.status == 611 && a.sub != 8);
        JsonObject res = obj("subOrderId", x.id, "afterSaleId", a.id, "applyTime", Store.date(a.applied), "applyReason", s.reason(a.reasonId),
                "applyDescription", a.desc, "statusTime", Store.date(a.changed), "statusExplainShort", t[0], "statusDescription", t[1],
                "closeTime", Store.date(a.closed), "closeReson", a.closeReason, "refundMondyInfo", "退款" + money + "元",
                "afterSaleType", a.type, "closeComment", "", "refundFeeMoney", 0, "afterSaleStatus", a.status, "alipayAccount", "",
                "shopComment", agreed ? "同意" : "", "refereeComment", "", "cartGood", ShopApi.cartGoods(s, p, x.spec, x.num, "", null),
                "subStatus", a.sub, "systemTime", System.currentTimeMillis() / 1000, "evidence_1", "", "evidence_2", "",
                "refundMoney", x.price * x.num, "isRefereeAgree", "", "isShopAgree", agreed ? "1" : "",
                "shopProcessTime", agreed ? Store.date(a.changed) : "", "refereeProcessTime", "", "paymentType", c.payType,
                "subOrderStatus", c.state, "isRefund", "1".equals(a.type), "expressCompanies", s.cat.express);
        if ("2".equals(a.type)) {
            Address back = new Address();
            back.id = "";
            back.name = m.name + "售后部";
            back.mobile = "4000000000";
            back.province = "";
            back.city = "";
            back.area = "";
            back.detail = m.address + "售后仓";
            res.add("returnGoodAddress", ShopApi.address(s, back));
            JsonObject e = s.express(a.expressId);
            if (e != null) {
                res.add("logistics", ShopApi.logisticsBean(s, e, a.expressNo, a.sent));
            }
        }
        return res;
    }
}
