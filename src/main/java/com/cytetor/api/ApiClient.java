/*
 * Builds the app's Volley requests and routes server replies to a ResultCallback. Each POST create
 * method pairs a request subclass with success and error listeners, sets a 30 s timeout with one
 * retry, and tags the request with its URL. The request classes shown here take their headers from
 * getCommonParams and their form body from encodeParams. The listeners decode the reply and pass
 * it to dispatchResponse, which maps its status field to onSuccess, onError or onDataEmpty. The
 * listener field is shared state: listeners built without an explicit callback read it when the
 * reply arrives, not when the request is built. uploadAvatar is separate, a blocking multipart
 * upload over Apache HttpClient.
 */
package com.cytetor.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cytetor.R;
import com.cytetor.f.LoginSession;
import com.cytetor.app.CytetorApplication;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.EncryptUtil;
import com.cytetor.util.TemaiLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * http请求的client<br/>
 * 
 */
public class ApiClient {

	/** 请求是否开启 */
	private final boolean enabled = true;

	/** ResultCallback */
	public ResultCallback listener;

	/** client key */
	public static final String encryptKey = "" + Constant.clientKey;

	/**
	 * 实例化
	 */
	private static ApiClient instance;

	/**
	 * The constructor is public, so a caller may build its own client with its own listener field
	 * instead of sharing the one from getInstance.
	 */
	public ApiClient() {

	}

	/**
	 * Creates the shared client on the first call and returns that same object afterwards, so
	 * every caller of getInstance shares its listener field.
	 */
	public static ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	/**
	 * Replaces the callback used by requests from createRequest and createGetRequest. Their
	 * listeners read it when each reply or error arrives, so a later call also redirects replies
	 * to requests still in flight.
	 */
	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	/**
	 * <strong>请求参数返回JSONObject</strong>
	 * 
	 * @param url
	 *            请求url
	 * @param postParams
	 *            请求参数
	 * @return 请求
	 */
	public JsonPostRequest createJsonPostRequestWithCallback(final String url, final Map<String, String> postParams, final ResultCallback listener) {
		Response.Listener<JSONObject> successListener = null;
		Response.ErrorListener errorListener = null;
		// Both listeners carry the caller's callback, so this request does not depend on the
		// shared listener field.
		successListener = new ApiJsonListener(this, url, listener);
		errorListener = new ApiErrorListener(this, listener, url);
		// url is passed twice: once as the request URL and once as the name that selects
		// encryption in encodeParams and that the listeners report back. postParams also reaches
		// both the base class and the subclass, whose getParams reads its own field.
		JsonPostRequest request = new AuthJsonPostRequest(this, url, postParams, successListener, errorListener, url, postParams);
		// 设置超时时间
		RetryPolicy retryPolicy = new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		// Gives an initial timeout of 30000 ms and one retry. With Volley's default multiplier of
		// 1, the retry waits 60000 ms.
		request.setRetryPolicy(retryPolicy);
		// Tagging by URL lets a RequestQueue cancel every pending call to one endpoint with
		// cancelAll(url).
		request.setTag(url);
		request.setShouldCache(true);
		return request;
	}

	/**
	 * JsonPostRequest
	 * 
	 * @param url
	 *            请求url
	 * @param postParams
	 *            请求参数
	 * @return 请求
	 */
	public JsonPostRequest createJsonPostRequest(final String url, final Map<String, String> postParams) {
		Response.Listener<JSONObject> successListener = null;
		Response.ErrorListener errorListener = null;
		// This variant binds no callback argument; its listeners are tied only to the client and
		// the URL.
		successListener = new JsonResponseListener(this, url);
		errorListener = new LoggingErrorListener(this, url);
		JsonPostRequest request = new ParamJsonRequest(this, url, postParams, successListener, errorListener, url, postParams);
		// 设置超时时间
		RetryPolicy retryPolicy = new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		request.setRetryPolicy(retryPolicy);
		request.setTag(url);
		request.setShouldCache(true);
		return request;
	}

	/**
	 * Create a new StringRequest.
	 */
	public TextRequest createRequest(final String url, final Map<String, String> postParams) {
		// Both listeners report to client.listener, so setListener must already hold a callback by
		// the time the reply or error arrives.
		Response.Listener<String> successListener = new ApiStringListener(this, url);
		Response.ErrorListener errorListener = new CallbackErrorListener(this, url);
		// StringPostRequest sends getCommonParams as headers and the result of encodeParams as the
		// form body.
		TextRequest request = new StringPostRequest(this, Method.POST, url, successListener, errorListener, url, postParams);
		// 设置超时时间
		RetryPolicy retryPolicy = new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		request.setRetryPolicy(retryPolicy);
		request.setTag(url);
		request.setShouldCache(true);
		return request;
	}

	/**
	 * GET请求
	 * 
	 * @param url
	 * @param postParams
	 * @return
	 */
	public JsonObjectRequest createGetRequest(final String url, final Map<String, String> postParams) {
		// Pairs are appended as key=value in map iteration order, with no encoding. For example,
		// {a=1} on url u yields u?a=1, while null or empty params leave a trailing '?'.
		String encodedUrl = url + "?";
		if (postParams != null && postParams.size() > 0) {
			for (String key : postParams.keySet()) {
				String value = postParams.get(key);
				encodedUrl += key + "=" + value + "&";
			}
			// Drops the final '&' left by the loop.
			encodedUrl = encodedUrl.substring(0, encodedUrl.length() - 1);
		}

		// The success listener is keyed by the bare url, not the one with the query. Errors are
		// dropped by NoOpErrorListener, and no retry policy or tag is set, so Volley's defaults
		// apply.
		Response.Listener<JSONObject> successListener = new JsonSuccessListener(this, url);
		Response.ErrorListener errorListener = new NoOpErrorListener(this);
		// Utf8JsonRequest decodes the body as UTF-8 whatever charset the response headers name.
		return new Utf8JsonRequest(this, Method.GET, encodedUrl, null, successListener, errorListener);
	}

	/**
	 * 生成请求
	 * 
	 * @param url
	 * @param postParams
	 * @param listener
	 *            请求结果的响应
	 * @return 授权请求
	 */
	public TextRequest createRequestWithCallback(final String url, final Map<String, String> postParams, final ResultCallback listener) {
		// Unlike createRequest, the callback is bound into both listeners, so the shared listener
		// field plays no part.
		Response.Listener<String> successListener = new ApiResponseStringListener(this, url, listener);
		Response.ErrorListener errorListener = new CallbackErrorListener2(this, listener, url);
		TextRequest request = new ParamHeaderRequest(this, Method.POST, url, successListener, errorListener, url, postParams);
		// 设置超时时间
		RetryPolicy retryPolicy = new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		request.setRetryPolicy(retryPolicy);
		request.setTag(url);
		request.setShouldCache(true);
		return request;
	}

	/**
	 * Only the order-posting and pay-mode URLs match. The response listeners test the same pair to
	 * skip URL decoding.
	 */
	private boolean isSpecialApi(final String url) {
		if (Constant.postOrderUrl.equals(url) || Constant.changePayModeUrl.equals(url)) {
			return true;
		}
		return false;
	}

	/**
	 * Called from getParams of the request subclasses. For any other URL, or for null or empty
	 * params, it returns the caller's map itself. For the special URLs, each value is UTF-8
	 * URL-encoded and then XOR-encrypted with encryptKey into a fresh HashMap, so the caller's map
	 * is left unchanged.
	 */
	final Map<String, String> encodeParams(final String url, final Map<String, String> postParams) {
		Map<String, String> encodePostParams = postParams;
		// 只有特定接口的参数需要加密
		if (postParams != null && postParams.size() > 0 && isSpecialApi(url)) {
			encodePostParams = new HashMap<String, String>();
			for (String key : postParams.keySet()) {
				// If encoding throws, that key is left out of the result and the rest are still
				// sent.
				try {
					encodePostParams.put(key, EncryptUtil.xorEncrypt(URLEncoder.encode(postParams.get(key), "UTF-8"), encryptKey));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return encodePostParams;
	}

	/**
	 * 根据状态码获取提示信息
	 * 
	 * @param status
	 *            状态码
	 * @return 提示信息
	 */
	public String getStatusMessage(String status) {
		String message = "";
		// Codes 1500 and 1501 skip the chain. Matching ignores case, and an unknown code keeps the
		// initial value.
		if (!"1500".equalsIgnoreCase(status) && !"1501".equalsIgnoreCase(status)) {
			if ("1502".equalsIgnoreCase(status)) {
				message = "";
			} else if ("1503".equalsIgnoreCase(status)) {
				message = "";
			} else if ("1504".equalsIgnoreCase(status)) {
				message = "";
			} else if ("1505".equalsIgnoreCase(status)) {
				message = "";
			} else if ("1506".equalsIgnoreCase(status)) {
				message = "";
			} else if ("1507".equalsIgnoreCase(status)) {
				message = "";
			} else if ("1508".equalsIgnoreCase(status)) {
				message = "";
			} else if ("1509".equalsIgnoreCase(status)) {
				message = "";
			} else if ("1510".equalsIgnoreCase(status)) {
				message = "";
			} else if ("1511".equalsIgnoreCase(status)) {
				message = "";
			} else if ("1512".equalsIgnoreCase(status)) {
				message = "";
			} else if ("1513".equalsIgnoreCase(status)) {
				message = "";
			} else if ("1514".equalsIgnoreCase(status)) {
				message = "";
			}
		}
		return message;
	}

	/***
	 * 上传头像
	 * 
	 * @param picPath
	 * @param requestURL
	 * @param paramsMap
	 * @return
	 */
	public String uploadAvatar(final String picPath, final String requestURL, Map<String, String> paramsMap) {
		System.out.println("在submit方法打印参数,picpath=" + picPath);
		String ret = null;

		// The common parameters go out as HTTP headers, as in getHeaders of the Volley requests,
		// while paramsMap becomes form parts.
		Map<String, String> headerMap = getCommonParams();
		// client.execute below runs synchronously, so this method must be called off the main
		// thread.
		HttpClient client = new DefaultHttpClient();// 开启一个客户端
		// 采用post方法提交
		BasicHttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(requestURL);
		try {
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			FileBody fileBody = new FileBody(new File(picPath));
			reqEntity.addPart("headerimg", fileBody);

			// A null paramsMap throws inside the try, and the method then returns null.
			for (Iterator<String> iter = paramsMap.keySet().iterator(); iter.hasNext();) {
				String name = iter.next();
				String value = paramsMap.get(name);
				StringBody valueBody = new StringBody(value);
				reqEntity.addPart(name, valueBody);
			}
			for (Iterator<String> iterHeader = headerMap.keySet().iterator(); iterHeader.hasNext();) {
				String name = iterHeader.next();
				String value = headerMap.get(name);
				httpPost.setHeader(name, value);
			}

			httpPost.setEntity(reqEntity);
			// 发起请求 并得到响应
			HttpResponse response = client.execute(httpPost, httpContext);

			// Any status other than 200 falls through and returns null.
			if (response.getStatusLine().getStatusCode() == 200) {
				String json = EntityUtils.toString(response.getEntity());
				JSONObject object = new JSONObject(json);
				// The reply's message field is XOR-decrypted with encryptKey, then URL-decoded and
				// parsed, reversing the order used by encodeParams.
				String message = EncryptUtil.xorDecrypt(object.optString("message"), encryptKey);
				TemaiLog.logErrorWithTag("HttpRequest", requestURL + " " + "strSour = " + message);
				JSONObject result = new JSONObject(URLDecoder.decode(message));
				if (result.has("status")) {
					// Only status 1001 goes on. The avatar is read from message.result.avatar;
					// getJSONObject and getString throw if a field has another type, and the catch
					// turns that into a null return.
					if (!("1001".equals(result.optString("status")))) {
						System.out.println("返回的结果:失败" + message);
					} else {
						if (result.has("message")) {
							JSONObject realObject = result.getJSONObject("message");
							if (realObject.has("result")) {
								JSONObject result2 = realObject.getJSONObject("result");
								ret = result2.getString("avatar");
								System.out.println("返回的结果，图片地址是：" + ret);
							} else {
								System.out.println("" + message);
							}

						}

					}

				}

			}

		} catch (Exception e) {
			System.out.println("上传出错啦！");
			e.printStackTrace();
		}
		// Null means any failure: a non-200 reply, a status other than 1001, a missing field or an
		// exception.
		return ret;
	}

	/**
	 * 公共参数
	 */
	public Map<String, String> getCommonParams() {
		// Built fresh on every call from the login session and device, so the headers always carry
		// the current token and user id.
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("imei", CommonUtils.getImei(CytetorApplication.getAppContext()));
		postParams.put("platform", "0");
		postParams.put("token", LoginSession.getToken(CytetorApplication.getAppContext()));
		postParams.put("userid", LoginSession.getUid(CytetorApplication.getAppContext()));
		int loginType = LoginSession.getLoginType(CytetorApplication.getAppContext());
		// type is left out when getLoginType returns -1.
		if (loginType != -1) {
			postParams.put("type", String.valueOf(loginType));
		}
		postParams.put("version", CommonUtils.getVersionCode(CytetorApplication.getAppContext()) + "");
		postParams.put("channel", "");
		return postParams;
	}

	/**
	 * 回调接受
	 * 
	 * @param result
	 *            发送请求后得到的结果
	 * @param taskTag
	 *            请求的接口地址
	 * 
	 */
	void dispatchResponse(final JSONObject result, final String taskTag, final ResultCallback listener) {
		// Routes a decoded reply by its status string. message is read with optString, so a nested
		// object reaches the callback as its JSON text. With a null listener, nothing in this
		// method acts, not even the 1014 tip.
		if (result.has("status")) {
			String status = result.optString("status");
			if (result.has("message")) {
				String message = result.optString("message");
				if (listener != null) {
					// For these three URLs, only 1001 counts as success. Every other status,
					// including 1002 and 1014, goes to onError with the whole reply as JSON text.
					if (taskTag.equals(Constant.postOrderUrl) || taskTag.equals(Constant.shopInformationUrl) || taskTag.equals(Constant.showShopUrl)) {
						if ("1001".equals(status)) {
							listener.onSuccess(message, taskTag);
						} else {
							listener.onError(result.toString(), taskTag);
						}
					} else if ("1001".equals(status)) {
						listener.onSuccess(message, taskTag);
					} else if ("1002".equals(status)) {
						// 1002 is reported through onDataEmpty, with no payload.
						listener.onDataEmpty(taskTag);
					} else if ("1014".equals(status)) {
						// 1014 makes no listener call at all. The session-timeout tip string is
						// passed to CommonUtils.runInBackground unless the URL is
						// sessionTipExemptUrl.
						if (!taskTag.equals(Constant.sessionTipExemptUrl)) {
							CommonUtils.runInBackground(CytetorApplication.getAppContext().getResources().getString(R.string.tip_session_timeout),
									CytetorApplication.getAppContext());
						}
					} else if ("1006".equals(status)) {
						// 1006 replaces the message with fixed JSON text whose result.noUpdate is
						// 'true', so callers parse it the same way as a normal result.
						String noUpdate = "{'result':{'noUpdate':'true'}}";
						listener.onSuccess(noUpdate, taskTag);
					} else if ("1011".equals(status)) {
						listener.onSuccess(message, taskTag);
					} else if ("1023".equals(status)) {
						listener.onError(result.toString(), taskTag);
					} else if ("1500".equals(status)) {
						listener.onSuccess(message, taskTag);
					} else if ("1501".equals(status)) {
						// 1501 is an error only for cancelRefundUrl and a success for every other
						// URL.
						if (Constant.cancelRefundUrl.equals(taskTag)) {
							listener.onError(result.toString(), taskTag);
						} else {
							listener.onSuccess(message, taskTag);
						}
					} else if ("1502".equals(status) || "1503".equals(status) || "1508".equals(status) || "1507".equals(status) || "1509".equals(status)
							|| "1504".equals(status) || "1506".equals(status) || "1505".equals(status) || "1510".equals(status) || "1511".equals(status)
							|| "1514".equals(status) || "1513".equals(status) || "1512".equals(status)) {
						// These codes, like 1023, 1021, 1018, 1012, 1022, 1024 and 1005, pass the
						// full reply JSON to onError so the caller can read its status.
						listener.onError(result.toString(), taskTag);
					} else if ("1021".equals(status)) {
						listener.onError(result.toString(), taskTag);
					} else if ("1018".equals(status)) {
						listener.onError(result.toString(), taskTag);
					} else if ("1012".equals(status)) {
						listener.onError(result.toString(), taskTag);
					} else if ("1022".equals(status)) {
						listener.onError(result.toString(), taskTag);
					} else if ("1024".equals(status)) {
						listener.onError(result.toString(), taskTag);
					} else if ("1005".equals(status)) {
						listener.onError(result.toString(), taskTag);
					} else {
						// An unlisted status passes only the message text. For example, status
						// 9999 with message x yields onError("x", taskTag).
						listener.onError(message, taskTag);
					}
				}

			} else {
				if (listener != null) {
					// A reply with a status but no message still reaches onError, with this fixed
					// text.
					listener.onError("不存在key => message", taskTag);
				}
			}

		} else {
			if (listener != null) {
				listener.onError("不存在key => status", taskTag);
			}
		}

	}
}
