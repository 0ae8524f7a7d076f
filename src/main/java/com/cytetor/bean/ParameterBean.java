/*
 * A name/value pair with getters only, so both strings come from deserialization; either is null
 * when its key is missing.
 */
package com.cytetor.bean;

import java.io.Serializable;

/**
 * 商品参数, one key/value row of GoodsBean.parameters.
 */
public class ParameterBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
