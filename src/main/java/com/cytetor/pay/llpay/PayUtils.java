package com.cytetor.pay.llpay;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers for the LianLian pay messages.
 */
public class PayUtils {

    private PayUtils() {
    }

    /**
     * The text that is signed: key=value of every field set except the sign, in key order, joined
     * by &.
     */
    public static String buildSignContent(PayOrder order) {
        return signContent(order.fields());
    }

    static String signContent(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<String, String>(fields).entrySet()) {
            if ("sign".equals(field.getKey()) || field.getValue() == null || field.getValue().length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(field.getKey()).append('=').append(field.getValue());
        }
        return sb.toString();
    }

    /** The order as the JSON the pay service takes, the sign included. */
    public static String toJsonString(PayOrder order) {
        return new JSONObject(order.fields()).toString();
    }

    /** An answer that is not JSON gives an empty object. */
    public static JSONObject parseJson(String text) {
        if (text == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Every top-level value of an answer as text, by key. */
    static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new TreeMap<String, String>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }

    public static void showDialog(Activity activity, String title, String message, int icon) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setIcon(icon)
                .setPositiveButton("确定", null)
                .show();
    }
}
