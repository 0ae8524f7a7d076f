/*
 * Logging wrappers over android.util.Log that write only while Constant.isTestMode() returns true.
 * A null or blank tag falls back to "temai". The short-named methods at the end delegate to the
 * tagged debug and error methods.
 */
package com.cytetor.util;

import android.util.Log;

public class TemaiLog {
    static String TAG = "temai";

    public static void logError(String message) {
        if (Constant.isTestMode()) {
            Log.e(TAG, message);
        }
    }

    public static void logErrorWithTag(String tag, String message) {
        // A null tag or one that is only whitespace is replaced by the default "temai".
        if (tag == null || "".equalsIgnoreCase(tag.trim())) {
            tag = TAG;
        }
        if (Constant.isTestMode()) {
            Log.e(tag, message);
        }
    }

    public static void logDebug(String message) {
        if (Constant.isTestMode()) {
            Log.d(TAG, message);
        }
    }

    public static void logInfoWithTag(String tag, String message) {
        if (tag == null || "".equalsIgnoreCase(tag.trim())) {
            tag = TAG;
        }
        if (Constant.isTestMode()) {
            Log.i(tag, message);
        }
    }

    public static void logDebugWithTag(String tag, String message) {
        if (tag == null || "".equalsIgnoreCase(tag.trim())) {
            tag = TAG;
        }
        if (Constant.isTestMode()) {
            Log.d(tag, message);
        }
    }

    // the shorter names the callers also use

    public static void log(String message) {
        logDebug(message);
    }

    /**
     * This two-argument overload logs with the caller's tag, while the one-argument logDebug
     * always uses "temai".
     */
    public static void logDebug(String tag, String message) {
        logDebugWithTag(tag, message);
    }

    public static void logTagged(String tag, String message) {
        logDebugWithTag(tag, message);
    }

    public static void d(String tag, String message) {
        logDebugWithTag(tag, message);
    }

    /**
     * This is the only short alias that logs at error level; d, logTagged and the two-argument
     * logDebug all log at debug level.
     */
    public static void e(String tag, String message) {
        logErrorWithTag(tag, message);
    }
}
