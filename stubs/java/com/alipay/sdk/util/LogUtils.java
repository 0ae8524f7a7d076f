// Stand-in for the Alipay SDK's logger (com.alipay.sdk.util.LogUtils): writes to the Android log.
package com.alipay.sdk.util;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
