/*
 * Gson type token subclass whose getType() yields ArrayList<OrderCartBean>, so the order list
 * callback can deserialize a generic list.
 */
package com.cytetor.activity.order;

import com.google.gson.reflect.TypeToken;
import com.cytetor.bean.OrderCartBean;

import java.util.ArrayList;

class OrderCartTypeToken extends TypeToken<ArrayList<OrderCartBean>> {
	final OrderListDataCallback outer;

	OrderCartTypeToken(OrderListDataCallback outer) {
		super();
		this.outer = outer;
	}
}
