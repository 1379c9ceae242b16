package com.xy.mid_common.utils;

import android.content.Context;

/**
 * Stores String, Integer, Boolean, Float and Long values; a read returns the type of its default.
 * The same store as the XY SDK's com.xy.common.xysdk.util.SharedPreferencesUtil.
 */
public class SharedPreferencesUtil {

    public static void setParam(Context context, String key, Object value) {
        com.xy.common.xysdk.util.SharedPreferencesUtil.setParam(context, key, value);
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        return com.xy.common.xysdk.util.SharedPreferencesUtil.getParam(context, key, defaultObject);
    }
}
