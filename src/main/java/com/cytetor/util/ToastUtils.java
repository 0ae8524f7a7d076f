/*
 * Posts toast requests to the main looper of the given context so callers on any thread can show
 * text, dropping null contexts and null or empty text. Resource-id variants resolve the string
 * first. showToast and showToastSafelyWithDuration post a BottomToastRunnable, while
 * showToastSafely, showResToast and showToastWithDuration post a ShortToastRunnable.
 */
package com.cytetor.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * 异步弹框工具类，解决线程的控件异常问题
 *
 */
public class ToastUtils {

    static boolean showing = false;
    static Toast currentToast = null;

    public static void showResToast(Context context, int id) {
        showResToastWithDuration(context, id, Toast.LENGTH_SHORT);
    }

    /**
     * A null context is ignored before the resource is resolved; the resolved string then goes
     * through the same empty-text check as the text overloads.
     */
    public static void showResToastWithDuration(Context context, int id, int duration) {
        if (context != null) {
            String text = context.getString(id);
            showToastWithDuration(context, text, duration);
        }
    }

    public static void showToast(Context context, CharSequence text) {
        if (context == null || text == null || text.length() <= 0) {
            return;
        }
        showToastSafelyWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        if (context == null || text == null || text.length() <= 0) {
            return;
        }
        // A new Handler on the context's main looper is created per call, so the runnable runs on
        // the main thread after being posted rather than inside this call.
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new ShortToastRunnable(text, context, duration));
    }

    public static void showToastSafely(Context context, CharSequence text) {
        if (context == null || text == null || text.length() <= 0) {
            return;
        }
        showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastSafelyWithDuration(Context context, CharSequence text, int duration) {
        if (context == null || text == null || text.length() <= 0) {
            return;
        }
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new BottomToastRunnable(text, context, duration));
    }

}
