/*
 * Gson TypeToken subclass that captures OrderDetailNormalBean as the runtime type for
 * deserialization.
 */
package com.cytetor.activity.order;

import com.google.gson.reflect.TypeToken;
import com.cytetor.bean.OrderDetailNormalBean;

class OrderDetailNormalTypeToken extends TypeToken<OrderDetailNormalBean> {
    final OrderDetailActivity activity;

    OrderDetailNormalTypeToken(final OrderDetailActivity activity) {
        super();
        this.activity = activity;
    }
}
