/*
 * Fills the payment result screen from the server's payment response, writing the zaixianzhifu
 * value into the online payment views and huodaofukuan into the cash-on-delivery views as
 * formatted labels. Empty and error results are only logged and leave the views untouched.
 * showBody runs after the try block, so the body is shown even when decoding or parsing fails.
 */
package com.cytetor.activity.order;

import android.view.View;

import com.google.gson.Gson;
import com.cytetor.R;
import com.cytetor.api.ResultCallback;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.TemaiLog;

import java.net.URLDecoder;

import org.json.JSONObject;

class OrderPayResultCallback implements ResultCallback {
	final OrderPayResultActivity activity;
	Gson gson;

	OrderPayResultCallback(OrderPayResultActivity activity)
	{
		this.activity = activity;
		gson = new Gson();
	}

	@Override
	public void onDataEmpty(String key) {
		TemaiLog.logDebugWithTag("", "onDataEmpty:" + key);
	}

	@Override
	public void onError(String message, String key) {
		TemaiLog.logDebugWithTag("", "onError:" + message);

	}

	/**
	 * 获取订单付款信息
	 */
	@Override
	public void onSuccess(String message, String key) {
		try {
			// The message is URL-decoded as UTF-8 before JSON parsing; a failure in either step
			// skips all view updates.
			JSONObject result = new JSONObject(URLDecoder.decode(message,
					"utf-8"));
			if (result.has("result")) {
				JSONObject object = result.optJSONObject("result");
				if (object.has("zaixianzhifu")) {
					String onlinePayValue = object.optString("zaixianzhifu");
					String onlineStr = activity.getString(
							R.string.orderdetail_order_payway,
							activity.getString(R.string.tip_pay_online));
					// Each label gets a span from index 5 to its end, so the first five characters
					// of the formatted text fall outside it.
					activity.onlinePayWay.setText(CommonUtils.createColorSpan(
							onlineStr, 5, onlineStr.length()));

					onlineStr = activity.getString(
							R.string.orderdetail_order_paynum, onlinePayValue);
					activity.onlinePayAmount.setText(CommonUtils.createColorSpan(
							onlineStr, 5, onlineStr.length()));

				}

				if (object.has("huodaofukuan")) {

					String receivedPayValue = object.optString("huodaofukuan");
					// An empty cash value hides both the cash layout and cashLine; a missing
					// huodaofukuan key leaves them as they are.
					if (CommonUtils.isEmpty(receivedPayValue)) {
						activity.receivedPayLayout.setVisibility(View.GONE);
						activity.cashLine.setVisibility(View.GONE);
					} else {
						String receivedStr = activity.getString(
								R.string.orderdetail_order_payway,
								activity.getString(R.string.cash_on_dilivery));
						activity.receivedPayWay.setText(CommonUtils.createColorSpan(
								receivedStr, 5, receivedStr.length()));

						receivedStr = activity.getString(
								R.string.orderdetail_order_paynum, receivedPayValue);
						activity.receivedPayAmount
								.setText(CommonUtils.createColorSpan(receivedStr, 5,
										receivedStr.length()));
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.showBody();
	}

}
