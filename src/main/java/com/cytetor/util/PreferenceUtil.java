package com.cytetor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description: Preference工具类
 * @Importance : 注意，传入参数defValue必须与类型对应！
 */
public class PreferenceUtil {

    private static SharedPreferences preferences;

    /**
     * 用于获得Preference对象
     *
     * @param context
     * @return SharedPreferences
     */
    private static SharedPreferences getPrefs(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("share_date", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * 用于存储键值对
     *
     * @param context  上下文
     * @param prefs    SharedPreferences
     * @param key      SharedPreferences的键
     * @param defValue SharedPreferences的值
     */
    public static void putValueWithPrefs(Context context, SharedPreferences prefs, String key, Object defValue) {
        putValueTo(prefs, key, defValue);
    }

    /**
     * 用于存储键值对
     *
     * @param context  上下文
     * @param key      SharedPreferences的键
     * @param defValue SharedPreferences的值
     */
    public static void putValue(Context context, String key, Object defValue) {
        SharedPreferences prefs = getPrefs(context);
        putValueTo(prefs, key, defValue);
    }

    public static void clearPreferences(SharedPreferences prefs) {
        clearEditor(prefs);
    }


    /**
     * 用于存储键值对
     *
     * @param prefs    SharedPreferences
     * @param key      SharedPreferences的键
     * @param defValue SharedPreferences的值
     */
    private static void putValueTo(SharedPreferences prefs, String key, Object defValue) {
        String type = defValue.getClass().getSimpleName();
        SharedPreferences.Editor editor = prefs.edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) defValue);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) defValue);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) defValue);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) defValue);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) defValue);
        }
        editor.commit();
    }

    /**
     * 获得保存的数据
     *
     * @param context
     * @param prefs    SharedPreferences
     * @param key      SharedPreferences的键
     * @param defValue SharedPreferences的值
     * @return
     */
    public static Object getValueWithPrefs(Context context, SharedPreferences prefs, String key, Object defValue) {
        return getValueFrom(prefs, key, defValue);
    }

    /**
     * 获得保存的数据
     *
     * @param context
     * @param key      SharedPreferences的键
     * @param defValue SharedPreferences的值
     * @return
     */
    public static Object getValue(Context context, String key, Object defValue) {
        SharedPreferences prefs = getPrefs(context);
        return getValueFrom(prefs, key, defValue);
    }

    /**
     * 获得保存的数据
     *
     * @param prefs    SharedPreferences
     * @param key      SharedPreferences的键
     * @param defValue SharedPreferences的值
     * @return
     */
    private static Object getValueFrom(SharedPreferences prefs, String key, Object defValue) {
        String type = defValue.getClass().getSimpleName();
        if ("String".equals(type)) {
            return prefs.getString(key, (String) defValue);
        } else if ("Integer".equals(type)) {
            return prefs.getInt(key, (Integer) defValue);
        } else if ("Boolean".equals(type)) {
            return prefs.getBoolean(key, (Boolean) defValue);
        } else if ("Float".equals(type)) {
            return prefs.getFloat(key, (Float) defValue);
        } else if ("Long".equals(type)) {
            return prefs.getLong(key, (Long) defValue);
        }
        return null;
    }

    private static void clearEditor(SharedPreferences prefs) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.commit();
        }
    }
}
