/*
 * A JSON POST request for one named API. Headers come from the ApiClient's common parameters, and
 * getParams returns paraMap passed through encodeParams, while the separate params map goes only
 * to the superclass constructor.
 */
package com.cytetor.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.util.Map;

import org.json.JSONObject;

class ParamJsonRequest extends JsonPostRequest {

	final ApiClient apiclt;
	private final String apiName;
	private final Map paraMap;

	ParamJsonRequest(ApiClient apiclt, String url, Map params,
			Listener<JSONObject> listener, ErrorListener errorListener,
			String apiName, Map paraMap) {
		super(url, params, listener, errorListener);
		this.apiclt = apiclt;
		this.apiName = apiName;
		this.paraMap = paraMap;
	}

	@Override
	public Map<String, String> getHeaders() {
		return apiclt.getCommonParams();
	}

	@Override
	protected Map<String, String> getParams() {
		return apiclt.encodeParams(apiName, paraMap);
	}

}
