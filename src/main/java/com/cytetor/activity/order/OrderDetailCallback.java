/*
 * Handles network results for the order-detail screen and routes each one by the request URL that
 * comes back as the second argument (extendArg, url or showStatus). A successful order-detail load
 * resolves the activity's orderState and passes the raw result to parseOrderData. A pay-mode
 * change hands the parsed pay info to PayDispatcher, and a wait-pay check goes on to requestPay.
 * Error and empty-data results show specific tips or fall back to showLoadFail. The callback
 * writes shared activity fields such as orderState and firstClick, and resets firstClick to true
 * on every failed payment path here.
 */
package com.cytetor.activity.order;

import android.content.Intent;

import com.google.gson.Gson;
import com.cytetor.R;
import com.cytetor.api.CollectionParser;
import com.cytetor.api.ResultCallback;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.pay.PayDispatcher;
import com.cytetor.service.UpdateService;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;
import com.cytetor.util.ToastUtils;

import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class OrderDetailCallback implements ResultCallback {
    Gson gson;
    final OrderDetailActivity activity;

    OrderDetailCallback(final OrderDetailActivity orderDetailActivity) {
        super();
        this.activity = orderDetailActivity;
        this.gson = new Gson();
    }

    /**
     * Tries each known error case in turn and clears isLoadFailed when one is handled. Anything
     * else, including a response that is not valid JSON, ends in showLoadFail and a debug log.
     */
    @Override
    public void onError(final String response, final String extendArg) {
        // Used as a flag: 1 means the error was not handled and the load-fail view must show.
        int isLoadFailed = 1;
        boolean flag = true;
        try {
            // The cart count is refreshed before parsing, so this still happens when the JSON is
            // malformed.
            this.activity.refreshCartCount();
            final JSONObject json = new JSONObject(response);
            // Status 1021 is checked before the URL, so it takes priority for any request.
            if ("1021".equals(json.optString("status"))) {
                this.activity.firstClick = true;
                CommonUtils.runInBackground(this.activity.getString(R.string.tip_pay_net), this.activity);
                if (json.has("message")) {
                    final JSONObject messageJson = json.optJSONObject("message");
                    if (messageJson != null && messageJson.has("result")) {
                        final JSONObject resultJson = messageJson.optJSONObject("result");
                        // Fields that are missing are passed on as empty strings, not null.
                        String orderCarId = "";
                        String onlinePayTotal = "";
                        if (resultJson != null && resultJson.has("orderCarId")) {
                            orderCarId = resultJson.optString("orderCarId");
                        }
                        if (resultJson != null && resultJson.has("onlinePayTotal")) {
                            onlinePayTotal = resultJson.optString("onlinePayTotal");
                        }
                        boolean isLimit;
                        // is_limit counts as true only for the string "1" in any case. For
                        // example, result
                        // {"orderCarId":"A7","onlinePayTotal":"500","is_limit":"1"} opens the pay
                        // result with A7, 500 and isLimit true, then this screen closes.
                        if (resultJson != null && resultJson.has("is_limit") && "1".equalsIgnoreCase(resultJson.optString("is_limit"))) {
                            isLimit = flag;
                        }
                        else {
                            isLimit = false;
                        }
                        ActivityLauncher.openOrderPayResultWithLimit(this.activity, orderCarId, onlinePayTotal, isLimit);
                        this.activity.finish();
                        // If message or result is absent, isLoadFailed stays 1 and the load-fail
                        // view still shows after the tip.
                        isLoadFailed = 0;
                    }
                }
            }
            else if (Constant.checkCanRefundUrl.equalsIgnoreCase(extendArg) || Constant.submitReturnUrl.equalsIgnoreCase(extendArg)) {
                if (Constant.checkCanRefundUrl.equalsIgnoreCase(extendArg)) {
                    this.activity.getResources().getString(R.string.tip_cannot_apply_refund);
                }
                if (Constant.submitReturnUrl.equalsIgnoreCase(extendArg)) {
                    this.activity.getResources().getString(R.string.tip_cannot_apply_retrun_good);
                }
                // Only a response that carries a status counts as handled here; without one, the
                // load-fail view shows.
                if (json != null && json.has("status")) {
                    final String status = json.optString("status");
                    // A null requestHelper skips the status text but not the status handling
                    // below.
                    if (this.activity.requestHelper != null) {
                        CommonUtils.runInBackground(this.activity.requestHelper.getStatusMessage(status), this.activity);
                    }
                    // For these five statuses the status views are rebuilt and a reload is
                    // dispatched to the registered reload listener, such as OrderListActivity.
                    if ("1505".equalsIgnoreCase(status) || "1503".equalsIgnoreCase(status) || "1506".equalsIgnoreCase(status) || "1510".equalsIgnoreCase(status) || "1514".equalsIgnoreCase(status)) {
                        this.activity.initStatusViews();
                        CallbackDispatcher.getInstance().dispatchReload();
                    }
                    isLoadFailed = 0;
                }
            }
            else if (Constant.logisticsRemindUrl.equalsIgnoreCase(extendArg)) {
                // Logistics-remind errors never show the load-fail view; only status 1023 produces
                // a toast.
                if (json != null && json.has("status") && "1023".equals(json.optString("status"))) {
                    ToastUtils.showResToast(this.activity, R.string.tip_order_remind_text_repeat);
                }
                isLoadFailed = 0;
            }
            else if (Constant.removeOrderUrl.equals(extendArg) && json != null && json.has("status") && "1024".equals(json.optString("status"))) {
                CallbackDispatcher.getInstance().dispatchReload();
                ToastUtils.showToastSafely(this.activity, json.optString("message"));
                this.activity.finish();
                isLoadFailed = 0;
            }
        }
        catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        if (isLoadFailed == 0) {
            return;
        }
        this.activity.showLoadFail();
        TemaiLog.logDebugWithTag("", "onError:" + response);
    }

    /**
     * showStatus holds the request URL here, as the comparisons show. Refund-check and
     * return-submit each get their own tip, logistics remind is ignored, and every other URL shows
     * the load-fail view.
     */
    @Override
    public void onDataEmpty(String showStatus) {
        this.activity.refreshCartCount();
        if (Constant.checkCanRefundUrl.equals(showStatus)) {
            CommonUtils.runInBackground(this.activity.getResources().getString(R.string.tip_cannot_apply_refund), this.activity);
        } else if (Constant.submitReturnUrl.equals(showStatus)) {
            CommonUtils.runInBackground(this.activity.getResources().getString(R.string.tip_cannot_apply_retrun_good), this.activity);
        }
        else if (!Constant.logisticsRemindUrl.equalsIgnoreCase(showStatus)) {
            this.activity.showLoadFail();
            TemaiLog.logDebugWithTag("", "onDataEmpty:" + showStatus);
        }
    }

    /**
     * Routes by request URL; the first four URLs never read the response body. Any exception
     * thrown below ends in showLoadFail and returns before showBody.
     */
    @Override
    public void onSuccess(final String response, final String url) {
        // Cleared when the body lacks result or the order state is unknown, which picks
        // showLoadFail at the end.
        boolean success = true;// 默认的是成功
        try {
            if (Constant.removeOrderUrl.equalsIgnoreCase(url)) {
                CallbackDispatcher.getInstance().dispatchReload();
                final Intent intent = new Intent(this.activity, UpdateService.class);
                intent.setAction("action_update_count");
                // UpdateService is asked to refresh counts before the screen closes.
                this.activity.startService(intent);
                this.activity.finish();
            }
            else if (Constant.checkCanRefundUrl.equalsIgnoreCase(url)) {
                // "1" is passed for the refund-check URL and "2" for the return-submit URL.
                ActivityLauncher.openAfterSaleApply(this.activity, this.activity.suborderId, "1");
            }
            else if (Constant.submitReturnUrl.equalsIgnoreCase(url)) {
                ActivityLauncher.openAfterSaleApply(this.activity, this.activity.suborderId, "2");
            }
            else if (Constant.logisticsRemindUrl.equalsIgnoreCase(url)) {
                ToastUtils.showToastSafely(this.activity, this.activity.getString(R.string.tip_order_remind_text_success));
            }
            else {
                // The response is URL-decoded before parsing; the one-argument URLDecoder.decode
                // uses the platform default charset.
                final JSONObject json = new JSONObject(URLDecoder.decode(response));
                if (json.has("result")) {
                    final String resultString = json.optString("result");
                    // Both forms are kept: the raw string for parseOrderData and the object for
                    // field lookups. When result is not an object, resultObject is null. The
                    // order-detail branch then throws into the catch, and the wait-pay branch
                    // returns early.
                    final JSONObject resultObject = json.optJSONObject("result");
                    if (Constant.orderDetailUrl.equalsIgnoreCase(url)) {
                        final int showStatus = resultObject.optInt("showStatus");
                        // Cleared first, so a stale state cannot survive a showStatus that matches
                        // no enum value.
                        this.activity.orderState = null;
                        for (final Constant.OrderStateEnum orderStateEnum : Constant.OrderStateEnum.values()) {
                            if (showStatus == orderStateEnum.getValue()) {
                                this.activity.orderState = orderStateEnum;
                                break;
                            }
                        }
                        if (this.activity.orderState == null) {
                            success = false;
                        }
                        else {
                            // When paymentType differs from the new state's value, a reload is
                            // dispatched to the registered listener.
                            if (this.activity.paymentType != this.activity.orderState.getValue()) {
                                CallbackDispatcher.getInstance().dispatchReload();
                            }
                        }
                        // parseOrderData runs even when orderState is null. A false return is
                        // handled like a removed order: reload, count refresh, finish.
                        if (!this.activity.parseOrderData(resultString)) {
                            CallbackDispatcher.getInstance().dispatchReload();
                            final Intent updateIntent = new Intent(this.activity, UpdateService.class);
                            updateIntent.setAction("action_update_count");
                            this.activity.startService(updateIntent);
                            this.activity.finish();
                        }
                    }
                    else if (Constant.changePayModeUrl.equalsIgnoreCase(url)) {
                        // selectedPayWay 1 and 2 hand the parsed map to PayDispatcher with that
                        // way's code; way 3 does nothing here.
                        final Map collection = CollectionParser.parsePayInfo(response, this.activity.selectedPayWay);
                        if (1 == this.activity.selectedPayWay) {
                            // A null map, a missing "string" key, or pay returning false resets
                            // firstClick and refreshes the cart count. When "string" is present,
                            // onlinePayTotal, cashOnDeliveryTotal and is_limit must be present
                            // too, or toString throws into the catch.
                            if (collection == null || !collection.containsKey("string") || !PayDispatcher.pay(this.activity, this.activity.orderId, 1, collection.get("string").toString(), collection.get("onlinePayTotal").toString(), collection.get("cashOnDeliveryTotal").toString(), "1".equalsIgnoreCase(collection.get("is_limit").toString()))) {
                                this.activity.firstClick = true;
                                this.activity.refreshCartCount();
                            }
                        }
                        else if (3 == this.activity.selectedPayWay) {
                        }
                        else if (2 == this.activity.selectedPayWay) {
                            if (collection == null || !collection.containsKey("string") || !PayDispatcher.pay(this.activity, this.activity.orderId, 2, collection.get("string").toString(), collection.get("onlinePayTotal").toString(), collection.get("cashOnDeliveryTotal").toString(), "1".equalsIgnoreCase(collection.get("is_limit").toString()))) {
                                this.activity.firstClick = true;
                                this.activity.refreshCartCount();
                            }
                        }
                    }
                    else if (Constant.checkWaitPayStateUrl.equalsIgnoreCase(url)) {
                        // Without a type field this returns with neither showBody nor
                        // showLoadFail.
                        if (resultObject == null || !resultObject.has("type")) {
                            return;
                        }
                        // A false type shows the check-pay tip and sets firstClick again instead
                        // of paying. A true type continues to requestPay with the current pay way.
                        if (!resultObject.optBoolean("type")) {
                            this.activity.refreshCartCount();
                            ToastUtils.showToastSafely(this.activity, this.activity.getString(R.string.tip_order_remind_text_check_pay));
                            this.activity.firstClick = true;
                            return;
                        }
                        this.activity.requestPay(this.activity.selectedPayWay);
                    }
                }
                else {
                    success = false;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            this.activity.showLoadFail();
            return;
        }
        // Reached only when no branch returned early or threw.
        if (success) {
            this.activity.showBody();
        }
        else {
            this.activity.showLoadFail();
        }
    }
}
