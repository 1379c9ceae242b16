/*
 * Keeps all SDK settings in one private preferences file. setParam picks the typed put from the
 * runtime class of value, and getParam picks the typed get from the class of the default, so both
 * must agree for each key.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的键值存储（一个 SharedPreferences 文件）；getParam 按默认值的类型读取
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "xysdk_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Strings, nulls and any other objects are stored as text: a Double 1.5 is saved as
            // "1.5", and putString with null removes the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply writes to disk in the background, but the next getParam sees the new value at
        // once.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default falls through to getString; a non-String default of another type throws
        // ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    public static void removeKey(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
