/*
 * Gson type token that captures OrderCartBean as a runtime Type for deserialization.
 */
package com.cytetor.api;

import com.google.gson.reflect.TypeToken;
import com.cytetor.bean.OrderCartBean;

class OrderCartTypeToken extends TypeToken<OrderCartBean> {
}
