/*
 * Holds a card payment order's values as strings set one by one. fields() turns them into a
 * key-sorted map of only the non-empty ones. That map feeds both the signed text, which leaves out
 * sign, and the JSON for the pay service, which keeps it. setSign must therefore be called before
 * toJsonString for the JSON to carry the sign.
 */
package com.cytetor.pay.llpay;

import java.util.Map;
import java.util.TreeMap;

/**
 * A LianLian card payment order. The fields carry the names of the protocol's keys.
 */
public class PayOrder {

    /**
     * Fields stay null until set; null and empty values are both left out of fields().
     */
    private String busi_partner;
    private String no_order;
    private String dt_order;
    private String name_goods;
    private String notify_url;
    private String sign_type;
    private String valid_order;
    private String user_id;
    private String id_no;
    private String acct_name;
    private String money_order;
    private String card_no;
    private String flag_modify;
    private String risk_item;
    private String oid_partner;
    /**
     * Only the JSON carries this; buildSignContent skips it.
     */
    private String sign;

    public void setBusi_partner(String busi_partner) {
        this.busi_partner = busi_partner;
    }

    public void setNo_order(String no_order) {
        this.no_order = no_order;
    }

    public void setDt_order(String dt_order) {
        this.dt_order = dt_order;
    }

    public void setName_goods(String name_goods) {
        this.name_goods = name_goods;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public void setValid_order(String valid_order) {
        this.valid_order = valid_order;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public void setAcct_name(String acct_name) {
        this.acct_name = acct_name;
    }

    public void setMoney_order(String money_order) {
        this.money_order = money_order;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public void setFlag_modify(String flag_modify) {
        this.flag_modify = flag_modify;
    }

    public void setRisk_item(String risk_item) {
        this.risk_item = risk_item;
    }

    public void setOid_partner(String oid_partner) {
        this.oid_partner = oid_partner;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Every field that is set, by key in key order, the sign included.
     */
    Map<String, String> fields() {
        // A TreeMap iterates in alphabetical key order whatever order the puts are made in.
        Map<String, String> map = new TreeMap<String, String>();
        put(map, "acct_name", acct_name);
        put(map, "busi_partner", busi_partner);
        put(map, "card_no", card_no);
        put(map, "dt_order", dt_order);
        put(map, "flag_modify", flag_modify);
        put(map, "id_no", id_no);
        put(map, "money_order", money_order);
        put(map, "name_goods", name_goods);
        put(map, "no_order", no_order);
        put(map, "notify_url", notify_url);
        put(map, "oid_partner", oid_partner);
        put(map, "risk_item", risk_item);
        put(map, "sign", sign);
        put(map, "sign_type", sign_type);
        put(map, "user_id", user_id);
        put(map, "valid_order", valid_order);
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        // An empty string counts as unset, so an order with nothing set gives an empty map and
        // empty sign content.
        if (value != null && value.length() > 0) {
            map.put(key, value);
        }
    }
}
