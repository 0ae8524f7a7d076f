/*
 * Checks two things. First, that server codes look up the right order and after-sale enums;
 * second, that ApiClient encrypts the jsonarr body for some endpoints but not for others. The
 * lookups scan values() in declaration order and return the first match. The request test builds a
 * request without sending it and reads its form body back.
 */
package com.cytetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cytetor.api.ApiClient;
import com.cytetor.api.ResultCallback;
import com.cytetor.app.CytetorApplication;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The order codes the screens look up, and the endpoint names the screens send to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConstantTest {

    @Before
    public void setUp() {
        CytetorApplication.appContext = RuntimeEnvironment.getApplication();
    }

    /** As the order list and detail do: the first state whose value is the server's code. */
    private static Constant.OrderStateEnum orderState(int showStatus) {
        for (Constant.OrderStateEnum state : Constant.OrderStateEnum.values()) {
            if (state.getValue() == showStatus) {
                return state;
            }
        }
        // Null is returned for a code that no state carries; the tests use -1 for that case.
        return null;
    }

    /**
     * The same first-match scan, over the after-sale states.
     */
    private static Constant.AfterSaleStateEnum afterSaleState(int code) {
        for (Constant.AfterSaleStateEnum state : Constant.AfterSaleStateEnum.values()) {
            if (state.getValue() == code) {
                return state;
            }
        }
        return null;
    }

    @Test
    public void serverCodesFindTheirStates() {
        assertEquals(Constant.OrderStateEnum.unpay, orderState(101));
        assertEquals(Constant.OrderStateEnum.stockup, orderState(201));
        assertEquals("已发货", orderState(202).getText());
        assertEquals("已完成", orderState(203).getText());
        // Several codes share a text: 203 and 291 both read 已完成, so the text alone cannot give
        // back the code.
        assertEquals("已完成", orderState(291).getText());
        assertEquals("已取消", orderState(192).getText());
        assertNull(orderState(-1));
        assertEquals("退款中", afterSaleState(601).getText());
        assertEquals(Constant.AfterSaleStateEnum.refund_money_close, afterSaleState(603));
        assertEquals("退货成功", afterSaleState(612).getText());
        assertNull(afterSaleState(-1));
        // OrderPayTypeEnum carries an int value, while OrderTypeEnum carries a String.
        assertEquals(100, Constant.OrderPayTypeEnum.receivedpay.getValue());
        assertEquals("untpay", Constant.OrderTypeEnum.unpayorder.getValue());
    }

    private static String body(String url, String value) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsonarr", value);
        // Declared with its type so that the null argument selects the overload taking a
        // ResultCallback.
        ResultCallback none = null;
        // The request is only built here; its body bytes are read as UTF-8 form data.
        return new String(ApiClient.getInstance().createRequestWithCallback(url, params, none)
                .getBody(), "UTF-8");
    }

    @Test
    public void submitAndPayWayChangeGoOutEncrypted() throws Exception {
        String order = "{\"shopping_cart_ids\":\"1,2\"}";
        for (String url : new String[] {Constant.API_SUBMIT_ORDER, Constant.URL_ORDER_PAY_ID}) {
            // The body is jsonarr= followed by the form-encoded value, so stripping the name and
            // decoding once gives the encrypted text.
            String sent = URLDecoder.decode(body(url, order).substring("jsonarr=".length()), "UTF-8");
            assertFalse(sent.contains("shopping_cart_ids"));
            // Undoing the layers in reverse: XOR-decrypting with ApiClient.encryptKey gives
            // URL-encoded JSON, which decodes to the original order. So the value was URL-encoded
            // before it was encrypted.
            assertEquals(order, URLDecoder.decode(EncryptUtil.xorDecrypt(sent, ApiClient.encryptKey), "UTF-8"));
        }
        // The order-fee endpoint is not encrypted, so the field name can be read straight from its
        // body.
        assertTrue(body(Constant.API_ORDER_FEE, order).contains("shopping_cart_ids"));
    }
}
