/*
 * Gson TypeToken subclass that captures OrderDetailBean as the runtime type for deserialization.
 */
package com.cytetor.activity.order;

import com.google.gson.reflect.TypeToken;
import com.cytetor.bean.OrderDetailBean;

class OrderDetailTypeToken extends TypeToken<OrderDetailBean> {
    final OrderDetailActivity activity;

    OrderDetailTypeToken(final OrderDetailActivity activity) {
        super();
        this.activity = activity;
    }
}
