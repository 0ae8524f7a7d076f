/*
 * Receives the outcome of the pay-result report that WXPayEntryActivity posts through ApiClient. A
 * success closes that activity; an empty result or an error is only written to the debug log,
 * under an empty tag.
 */
package com.cytetor.wxapi;

import com.google.gson.Gson;
import com.cytetor.api.ResultCallback;
import com.cytetor.util.TemaiLog;

class PayRequestCallback implements ResultCallback {
    final WXPayEntryActivity activity;

    Gson gson;

    PayRequestCallback(final WXPayEntryActivity context) {
        activity = context;

        gson = new Gson();
    }

    @Override
    public void onDataEmpty(final String actionName) {
        TemaiLog.logDebugWithTag("", "onDataEmpty:" + actionName);
    }

    @Override
    public void onError(final String error, final String errorDesc) {
        TemaiLog.logDebugWithTag("", "onError:" + error);
    }

    @Override
    public void onSuccess(final String resultClazz, final String jsonString) {
        activity.finish();
    }
}
