/*
 * Handles the responses to every request the order cart adapter sends, branching on the api name.
 * A delivery-remind call shows a fixed success toast, or a repeat notice when the error body's
 * status is "1023". A wait-pay check either opens payment for the cart id and amount the adapter
 * stored, or shows a toast that payment cannot proceed. Parse failures are printed and otherwise
 * ignored.
 */
package com.cytetor.adapter;

import com.google.gson.Gson;
import com.cytetor.R;
import com.cytetor.api.ResultCallback;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;
import com.cytetor.util.ToastUtils;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送请求的回调
 * 
 */
class OrderRemindCallback implements ResultCallback
{
    Gson gson;

    final OrderCartListAdapter adapter;

    OrderRemindCallback(OrderCartListAdapter adapter) {
        this.adapter = adapter;
        this.gson = new Gson();
    }

    /**
     * 请求的响应值为空的处理
     * 
     * @param response
     */
    @Override
    public void onDataEmpty(String response)
    {
        TemaiLog.logDebugWithTag("", "onDataEmpty:" + response);
    }

    /**
     * 请求错误的回调
     * 
     * @param error
     */
    @Override
    public void onError(String error, String apiName)
    {
        // 解析这个虽然是请求但是是在body体中包含了错误的信息
        try
        {
            // Only remind requests parse the error text; it is expected to be a JSON body with a
            // status field.
            if (Constant.logisticsRemindUrl.equalsIgnoreCase(apiName))
            {
                JSONObject jsonObject = new JSONObject(error);
                if (error != null && jsonObject.has("status"))
                {
                    String status = jsonObject.optString("status");
                    // Status "1023" with a context present shows the repeat-remind toast; any
                    // other status only reaches the debug log below.
                    if ("1023".equals(status) && null != adapter.context)
                    {
                        ToastUtils.showResToast(adapter.context, R.string.tip_order_remind_text_repeat);
                    }
                }
            }
        }
        catch (final JSONException e)
        {
            e.printStackTrace();
        }

        // Logged for every error, whether or not the body was parsed.
        TemaiLog.logDebugWithTag("", "onError:" + error);
    }

    /**
     * 请求成功的回调
     * 
     * @param response
     */
    @Override
    public void onSuccess(String response, String apiName)
    {

        try
        {
            // A remind success shows the fixed success toast and returns before the body is
            // decoded or parsed.
            if (Constant.logisticsRemindUrl.equalsIgnoreCase(apiName))
            {
                ToastUtils.showToastSafely(adapter.context,
                        adapter.context.getString(R.string.tip_order_remind_text_success));
                return;
            }
            // The body is URL-decoded as UTF-8 before parsing; a decode or JSON failure lands in
            // the catch and shows nothing.
            JSONObject jsonObject = new JSONObject(URLDecoder.decode(response, "utf-8"));
            // For the wait-pay check, result.type true, as in {"result":{"type":true}}, opens
            // payment with the adapter's orderCartId and paymentAmount. False shows the check-pay
            // toast, and a missing result or type does nothing.
            if (Constant.checkWaitPayStateUrl.equalsIgnoreCase(apiName))
            {
                if (null != jsonObject && jsonObject.has("result"))
                {
                    JSONObject resultObject = jsonObject.optJSONObject("result");
                    if (null != resultObject && resultObject.has("type"))
                    {
                        boolean isCanPay = resultObject.optBoolean("type");
                        if (isCanPay)
                        {
                            ActivityLauncher.openPay(adapter.context, adapter.orderCartId,
                                    adapter.paymentAmount);
                        }
                        else
                        {
                            ToastUtils.showToastSafely(adapter.context,
                                    adapter.context.getString(R.string.tip_order_remind_text_check_pay));
                        }
                    }
                }
            }
            else if (Constant.logisticsRemindUrl.equalsIgnoreCase(apiName))
            {
                if (null != jsonObject && jsonObject.has("result"))
                {
                    JSONObject resultObject = jsonObject
                            .optJSONObject("result");
                    if (null != resultObject && resultObject.has("message"))
                    {
                        String messageStr = resultObject.optString("message");
                        if (!CommonUtils.isEmpty(messageStr) && null != adapter.context)
                        {
                            ToastUtils.showToastSafely(adapter.context, messageStr);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
