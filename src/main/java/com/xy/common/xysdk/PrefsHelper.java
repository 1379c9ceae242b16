/*
 * Static wrappers that read, write and remove long values in shared preferences through
 * SharedPreferencesUtil, under keys the caller supplies.
 */
package com.xy.common.xysdk;

import android.content.Context;

import com.xy.common.xysdk.util.SharedPreferencesUtil;

/**
 * 下载任务等长整型设置，未保存时为 -1
 */
public class PrefsHelper {

    public static long getLong(Context context, String key) {
        // Passes -1L as the default for an absent key and casts the result back to Long.
        return (Long) SharedPreferencesUtil.getParam(context, key, -1L);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferencesUtil.setParam(context, key, value);
    }

    public static void remove(Context context, String key) {
        SharedPreferencesUtil.removeKey(context, key);
    }
}
