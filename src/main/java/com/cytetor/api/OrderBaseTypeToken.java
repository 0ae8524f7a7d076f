/*
 * Gson type token that captures OrderBaseBean as a runtime Type for deserialization.
 */
package com.cytetor.api;

import com.google.gson.reflect.TypeToken;
import com.cytetor.bean.OrderBaseBean;

class OrderBaseTypeToken extends TypeToken<OrderBaseBean> {
}
