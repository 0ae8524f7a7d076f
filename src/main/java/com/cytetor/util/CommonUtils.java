package com.cytetor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.cytetor.d.StringListListener;
import com.cytetor.lib.view.ClickableLinkMovementMethod;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens: text checks and clean-up, toasts, network and device
 * facts, view measuring, dates.
 */
public class CommonUtils {

    /** Colour of the emphasised part of an amount or pay-way line (the app's red). */
    static final int HIGHLIGHT_COLOR = Color.parseColor("#e4393c");

    /** Clicks closer together than this count as one. */
    static final long FAST_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    private static final Pattern TAG_PATTERN = Pattern.compile("<[^>]*>");
    // a bare http(s) address that is not already the target or text of an <a> tag
    private static final Pattern BARE_URL_PATTERN = Pattern.compile(
            "(?<![\"'=>])(https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+)");
    private static final Pattern NAME_PATTERN = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z·\\s]{2,20}$");
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

    /** True for null, blank, or the text "null" that JSON's optString gives for a null value. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }

    /**
     * Removes HTML tags and decodes the entities the server escapes. Null stays null.
     */
    public static String stripHtml(String text) {
        if (text == null) {
            return null;
        }
        String plain = TAG_PATTERN.matcher(text).replaceAll("");
        return plain.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    /**
     * True when nothing is left of the text once tags, emoji and other symbols the server
     * refuses are taken out.
     */
    public static boolean isBlankAfterStrip(String text) {
        if (text == null) {
            return true;
        }
        String plain = TAG_PATTERN.matcher(text).replaceAll("");
        StringBuilder kept = new StringBuilder();
        for (int i = 0; i < plain.length(); i++) {
            char c = plain.charAt(i);
            if (Character.isLetterOrDigit(c) && !Character.isSurrogate(c)) {
                kept.append(c);
            }
        }
        return kept.length() == 0;
    }

    /** 2 to 20 Chinese or Latin letters (a middle dot and spaces allowed). */
    public static boolean isValidName(String name) {
        return name != null && NAME_PATTERN.matcher(name.trim()).matches();
    }

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isPhoneNumber(String number) {
        return number != null && PHONE_PATTERN.matcher(number.trim()).matches();
    }

    /** A number from the server's text; empty or unreadable text gives 0. */
    public static Double parseDouble(String text) {
        if (isEmpty(text)) {
            return 0.0;
        }
        try {
            return Double.valueOf(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /** Counts of ten thousand and more are shown in 万 with one decimal, e.g. 12345 as 1.2万. */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        int tenths = count / 1000;
        if (tenths % 10 == 0) {
            return (tenths / 10) + "万";
        }
        return (tenths / 10) + "." + (tenths % 10) + "万";
    }

    /**
     * Turns half-width characters into full-width ones, so the text of a justified view keeps
     * even line ends.
     */
    public static String formatText(String text) {
        if (text == null) {
            return null;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ' ') {
                chars[i] = '\u3000';
            } else if (chars[i] > 32 && chars[i] < 127) {
                chars[i] = (char) (chars[i] + 65248);
            }
        }
        return new String(chars);
    }

    /** Colours the characters from start to end of text. */
    public static SpannableStringBuilder createColorSpan(String text, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Wraps the bare web addresses of a recommendation in links and keeps its line breaks, for
     * Html.fromHtml.
     */
    public static String replaceLinkData(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = BARE_URL_PATTERN.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String url = matcher.group(1);
            matcher.appendReplacement(out,
                    Matcher.quoteReplacement("<a href=\"" + url + "\">" + url + "</a>"));
        }
        matcher.appendTail(out);
        return out.toString().replace("\r\n", "<br>").replace("\n", "<br>");
    }

    /**
     * Replaces the links of the text view's text with spans that hand the tapped address, and all
     * addresses of the text in order, to listener.
     */
    public static void bindUrlSpans(TextView textView, StringListListener listener) {
        CharSequence text = textView.getText();
        if (!(text instanceof Spanned)) {
            return;
        }
        Spanned spanned = (Spanned) text;
        URLSpan[] urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
        if (urlSpans.length == 0) {
            return;
        }
        LinkedList<String> urls = new LinkedList<String>();
        for (URLSpan span : urlSpans) {
            urls.add(span.getURL());
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        for (URLSpan span : urlSpans) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int flags = builder.getSpanFlags(span);
            builder.removeSpan(span);
            builder.setSpan(new LinkSpan(span.getURL(), urls, listener), start, end, flags);
        }
        textView.setText(builder);
        textView.setMovementMethod(ClickableLinkMovementMethod.getInstance());
    }

    static class LinkSpan extends ClickableSpan {
        final String url;
        final LinkedList<String> urls;
        final StringListListener listener;

        LinkSpan(String url, LinkedList<String> urls, StringListListener listener) {
            this.url = url;
            this.urls = urls;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onStringList(urls, url);
            }
        }
    }

    /**
     * Shows message as a toast. Posts to the main thread, so it may be called from any thread.
     */
    public static void runInBackground(String message, Context context) {
        ToastUtils.showToast(context, message);
    }

    /** True while two clicks come within FAST_CLICK_INTERVAL; the first of them passes. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        long gap = now - lastClickTime;
        if (gap >= 0 && gap < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The device id, or the Android id where the device id can't be read; "" if neither. */
    public static String getImei(Context context) {
        String id = null;
        try {
            TelephonyManager telephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            id = telephony == null ? null : telephony.getDeviceId();
        } catch (Exception e) {
            id = null;
        }
        if (isEmpty(id)) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                id = null;
            }
        }
        return isEmpty(id) ? "" : id;
    }

    /** The first IPv4 address of the device that is not the loopback one; "" if none. */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            TemaiLog.logErrorWithTag("CommonUtils", "getIpAddress " + e);
        }
        return "";
    }

    /** -1 when the package can't be read. */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? -1 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSimpleClassName(Object object) {
        return object.getClass().getSimpleName();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Measures a view that has not been laid out yet, so getMeasuredWidth/Height give its wanted
     * size: full width or its own, and its set height or its content's.
     */
    public static void measureView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int heightSpec;
        if (params.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, heightSpec);
    }

    /**
     * Keeps the named parameters of a url's query; absent ones are left out of the map.
     */
    public static HashMap<String, String> parseUrlParams(String url, ArrayList<String> keys) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (url == null || keys == null) {
            return params;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (keys.contains(key) && !params.containsKey(key)) {
                params.put(key, eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return params;
    }

    /**
     * Epoch milliseconds of a server time "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or
     * "yyyy-MM-dd"; -1 when it reads as none of them.
     */
    public static long parseTimeMillis(String time) {
        if (isEmpty(time)) {
            return -1;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            java.text.ParsePosition position = new java.text.ParsePosition(0);
            Date date = format.parse(time.trim(), position);
            if (date != null && position.getIndex() == time.trim().length()) {
                return date.getTime();
            }
        }
        return -1;
    }

    /** Whole calendar days from the day of to to the day of from, e.g. 1 when from is tomorrow. */
    public static int getDayDifference(long from, long to) {
        // rounding absorbs a daylight-saving hour
        return (int) Math.round((startOfDay(from) - startOfDay(to)) / 86400000.0);
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Month of the year, 1 to 12. */
    public static int getMonth(long time) {
        return field(time, Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth(long time) {
        return field(time, Calendar.DAY_OF_MONTH);
    }

    /** Hour on the 12-hour clock, 0 to 11 (noon and midnight give 0). */
    public static int getHour12(long time) {
        return field(time, Calendar.HOUR);
    }

    public static int getMinute(long time) {
        return field(time, Calendar.MINUTE);
    }

    private static int field(long time, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(field);
    }

    /** A push message time in seconds, as "yyyy-MM-dd HH:mm". */
    public static String formatTimestamp(long seconds) {
        return DateUtils.formatTime(seconds * 1000, "yyyy-MM-dd HH:mm");
    }
}
