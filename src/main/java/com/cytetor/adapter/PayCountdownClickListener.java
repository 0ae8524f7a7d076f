/*
 * Starts the wait-pay check when a payment countdown is tapped. It copies the cart id and
 * formatted amount that getChildView stored on the tapped view's tags into the adapter's fields,
 * then sends the check request. The check's callback later reads those fields to open payment.
 */
package com.cytetor.adapter;

import android.view.View;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;

import java.util.HashMap;
import java.util.Map;

class PayCountdownClickListener implements android.view.View.OnClickListener {
    final OrderCartListAdapter adapter;

    PayCountdownClickListener(final OrderCartListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        // Taps that CommonUtils.isFastClick reports as too quick are dropped, so only one check
        // goes out per burst.
        if (!CommonUtils.isFastClick())
        {
            adapter.orderCartId = (String) v.getTag(R.id.order_list_tag_1);
            adapter.paymentAmount = (String) v.getTag(R.id.order_list_tag_2);
            Map<String, String> paramsMap = new HashMap<String, String>();
            // The cart id is sent under the key "order_car_id".
            paramsMap.put("order_car_id", adapter.orderCartId);
            adapter.sendRequest(adapter.context, Constant.checkWaitPayStateUrl, paramsMap);
        }
    }
}
