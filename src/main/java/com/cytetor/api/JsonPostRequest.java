/*
 * Volley POST request whose form body comes from getParams. Its reply body is parsed into a
 * JSONObject on Volley's worker thread, then delivered to the success listener. Subclasses
 * override getParams and getHeaders to add encryption and common headers.
 */
package com.cytetor.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的Post请求
 */
public class JsonPostRequest extends Request<JSONObject>
{
	private Map<String, String> params;

	private Response.Listener<JSONObject> successListener;

	public JsonPostRequest(String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
	{
		super(Method.POST, url, errorListener);
		this.successListener = listener;
		this.params = params;
	}

	@Override
	protected void deliverResponse(JSONObject response)
	{
		successListener.onResponse(response);
	}

	@Override
	protected Map<String, String> getParams()
	{
		return params;
	}
	
	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
	{
		try
		{
			// Decodes with the charset named in the response headers, falling back to Volley's
			// default when none is given. Utf8JsonRequest instead forces UTF-8.
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// The cache entry is built from the response headers; ApiClient's setShouldCache(true)
			// depends on this.
			return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		}
		catch (UnsupportedEncodingException e)
		{
			// Either failure becomes a ParseError, which Volley routes to the error listener
			// instead of deliverResponse.
			return Response.error(new ParseError(e));
		}
		catch (JSONException je)
		{
			return Response.error(new ParseError(je));
		}
	}

}
