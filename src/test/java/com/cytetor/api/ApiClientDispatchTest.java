/*
 * Feeds raw reply bodies to ApiResponseStringListener, as a request does on response, and records
 * which ResultCallback method receives what. The URL handed to the listener matters because some
 * statuses are treated differently per endpoint, as the order submit, version check and refund
 * cases show. Each test first sets CytetorApplication.appContext to the Robolectric application.
 */
package com.cytetor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.app.CytetorApplication;
import com.cytetor.util.Constant;
import com.cytetor.util.EncryptUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The reply envelope as ApiClient hands it to a screen: which status reaches which callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiClientDispatchTest {

	/**
	 * Entries are "success " or "error " followed by the text, or "empty", in arrival order; tests
	 * strip the prefix and parse the rest.
	 */
	private final List<String> calls = new ArrayList<String>();

	private final ResultCallback recorder = new ResultCallback() {
		@Override
		public void onSuccess(String result, String apiName) {
			calls.add("success " + result);
		}

		@Override
		public void onError(String error, String apiName) {
			calls.add("error " + error);
		}

		@Override
		public void onDataEmpty(String apiName) {
			calls.add("empty");
		}
	};

	@Before
	public void setUp() {
		CytetorApplication.appContext = RuntimeEnvironment.getApplication();
	}

	/** A reply as the request of createRequestWithCallback receives it. */
	private void reply(String url, String body) {
		new ApiResponseStringListener(ApiClient.getInstance(), url, recorder).onResponse(body);
	}

	@Test
	public void successHandsOnTheMessageText() throws Exception {
		// Status 1001: onSuccess gets the message object, not the whole envelope, so its top key
		// is result.
		reply(Constant.allOrderListUrl, "{\"status\":\"1001\",\"message\":{\"result\":{\"data\":[]}}}");
		assertEquals(1, calls.size());
		String message = calls.get(0).substring("success ".length());
		assertEquals(0, new JSONObject(message).getJSONObject("result").getJSONArray("data").length());
	}

	@Test
	public void noDataIsEmpty() {
		// On the order list, 1002 goes to onDataEmpty and no text is passed on.
		reply(Constant.allOrderListUrl, "{\"status\":\"1002\",\"message\":\"\"}");
		assertEquals("[empty]", calls.toString());
	}

	@Test
	public void sessionTimeoutOnlyToasts() {
		reply(Constant.allOrderListUrl, "{\"status\":\"1014\",\"message\":\"\"}");
		// Idles the main looper so a toast posted by the listener is shown before it is read; no
		// callback method is called for 1014.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(calls.isEmpty());
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tip_session_timeout),
				toast.getText().toString().trim());
	}

	@Test
	public void stockShortGivesTheWholeReply() throws Exception {
		// On the add-to-cart URL, 1018 hands the whole reply to onError, status included, so
		// result 3 is still readable under message.
		reply(Constant.addShoppingCartUrl, "{\"status\":\"1018\",\"message\":{\"result\":3}}");
		JSONObject error = new JSONObject(calls.get(0).substring("error ".length()));
		assertEquals("1018", error.getString("status"));
		assertEquals(3, error.getJSONObject("message").getInt("result"));
	}

	@Test
	public void otherStatusGivesTheMessage() {
		// Any status without its own case sends just the message text to onError.
		reply(Constant.addShoppingCartUrl, "{\"status\":\"1003\",\"message\":\"sold out\"}");
		assertEquals("[error sold out]", calls.toString());
	}

	@Test
	public void orderSubmitSucceedsOnlyOn1001() {
		// On the order submit URL, 1002 is an error rather than empty data, and onError gets the
		// whole reply as a JSON object.
		reply(Constant.postOrderUrl, "{\"status\":\"1002\",\"message\":\"\"}");
		assertTrue(calls.get(0).startsWith("error {"));
	}

	@Test
	public void noUpdateReadsAsSuccess() throws Exception {
		// On the version check, 1006 becomes a success whose message is a built object with
		// result.noUpdate true.
		reply(Constant.checkVersionUrl, "{\"status\":\"1006\",\"message\":\"\"}");
		String message = calls.get(0).substring("success ".length());
		assertTrue(new JSONObject(message).getJSONObject("result").getBoolean("noUpdate"));
	}

	@Test
	public void status1501FailsOnlyARefundCancel() {
		// The same 1501 fails on cancelRefundUrl but succeeds on cancelReturnUrl.
		reply(Constant.cancelRefundUrl, "{\"status\":\"1501\",\"message\":\"\"}");
		reply(Constant.cancelReturnUrl, "{\"status\":\"1501\",\"message\":\"\"}");
		assertTrue(calls.get(0).startsWith("error "));
		assertTrue(calls.get(1).startsWith("success "));
	}

	@Test
	public void encryptedReplyIsDecryptedAndKeepsPercentSigns() throws Exception {
		String plain = "{\"status\":\"1001\",\"message\":{\"result\":\"50%\"}}";
		// The envelope sent is a JSON object whose only field, message, holds the whole plain
		// reply XOR-encrypted under ApiClient.encryptKey; the listener decrypts it before reading
		// status.
		String encrypted = EncryptUtil.xorEncrypt(plain, ApiClient.encryptKey);
		reply(Constant.allOrderListUrl, new JSONObject().put("message", encrypted).toString());
		// After decryption the % in the result arrives as ^*^, the mark that CollectionParser
		// turns back into %.
		assertEquals("[success {\"result\":\"50^*^\"}]", calls.toString());
	}
}
