package com.cytetor.pay.llpay;

import org.json.JSONObject;

/**
 * Checks the sign of a LianLian pay answer against the merchant key the orders are signed with.
 */
public class ResultChecker {

    public static final int RESULT_INVALID_PARAM = 0;
    public static final int RESULT_CHECK_SIGN_FAILED = 1;
    public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

    /** The merchant key IdentityInfoActivity signs the orders with. */
    private static final String MD5_KEY = "YOUR_MD5_KEY";

    private final String content;

    public ResultChecker(String content) {
        this.content = content;
    }

    /**
     * RESULT_CHECK_SIGN_SUCCEED when the answer's MD5 sign matches its fields, RESULT_INVALID_PARAM
     * when the answer is not JSON or carries no sign, RESULT_CHECK_SIGN_FAILED otherwise (a wrong
     * sign, or a sign type other than MD5, which the app holds no key for).
     */
    public int checkSign() {
        JSONObject json = PayUtils.parseJson(content);
        String sign = json.optString("sign");
        if (sign.length() == 0) {
            return RESULT_INVALID_PARAM;
        }
        if (!"MD5".equalsIgnoreCase(json.optString("sign_type"))) {
            return RESULT_CHECK_SIGN_FAILED;
        }
        String expected = Md5Signer.getInstance().sign(PayUtils.signContent(PayUtils.toMap(json)), MD5_KEY);
        return expected.equalsIgnoreCase(sign) ? RESULT_CHECK_SIGN_SUCCEED : RESULT_CHECK_SIGN_FAILED;
    }
}
