/*
 * Handles taps on an order group's logistics button. When canRemind is set it posts a
 * delivery-remind request for the order and shop through the adapter; otherwise it opens the
 * logistics detail screen for the stored code and id. getGroupView captures all values when it
 * builds a new listener on each bind, so a listener never reads later data.
 */
package com.cytetor.adapter;

import android.view.View;

import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;

import java.util.HashMap;
import java.util.Map;

class LogisticsClickListener implements View.OnClickListener {
    final OrderCartListAdapter adapter;

    // canRemind为true时发送提醒发货请求，否则查看物流详情
    private final boolean canRemind;
    private final String orderId;
    private final String shopId;
    private final String logisticsCode;
    private final String logisticsId;

    LogisticsClickListener(final OrderCartListAdapter adapter, boolean isNeedRemind, String orderId, String shopId, String logisticsCode, String logisticsId) {
        this.adapter = adapter;

        this.canRemind = isNeedRemind;
        this.orderId = orderId;
        this.shopId = shopId;
        this.logisticsCode = logisticsCode;
        this.logisticsId = logisticsId;
    }

    @Override
    public void onClick(View v) {

        // Taps that CommonUtils.isFastClick reports as too quick are dropped, so rapid taps do not
        // send duplicate reminders or open the screen twice.
        if (!CommonUtils.isFastClick()) {
            if (canRemind) {// 提醒发货
                // Keys are "orderid" and "shopid". The response goes to the adapter's shared
                // OrderRemindCallback, which shows the toast for the remind api.
                Map<String, String> data = new HashMap<String, String>();
                data.put("orderid", orderId);
                data.put("shopid", shopId);
                adapter.sendRequest(adapter.context, Constant.logisticsRemindUrl, data);

            } else// 点击查看物流详情
            {
                ActivityLauncher.openLogisticsDetail(adapter.context, logisticsCode, logisticsId);
            }
        }
    }
}
