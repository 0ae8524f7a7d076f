package com.cytetor.pay.alipay;

/**
 * The answer of PayTask.pay, resultStatus={..};memo={..};result={..}. resultStatus is the status
 * code (9000 paid, 8000 being confirmed, 6001 cancelled, ...). resultMemo is the result part: the
 * order string the payment went through, key="value" pairs joined by &, which AliPayHandler reads
 * on success. A missing part is an empty string.
 */
public class PayResult {

    final String resultStatus;
    final String resultMemo;

    public PayResult(String rawResult) {
        String raw = rawResult == null ? "" : rawResult;
        resultStatus = section(raw, "resultStatus");
        resultMemo = section(raw, "result");
    }

    private static String section(String raw, String label) {
        String prefix = label + "={";
        int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix);
        if (start < 0) {
            return "";
        }
        start = raw.indexOf(prefix, start) + prefix.length();
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? "" : raw.substring(start, end);
    }
}
