/*
 * Stores strings through SharedPreferencesUtil with an empty-string default, so an absent key and
 * an empty value read the same.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * OAID 与其它字符串设置，存于 SharedPreferencesUtil
 */
public class OaidStore {

    public static String read(Context context, String key) {
        return (String) SharedPreferencesUtil.getParam(context, key, "");
    }

    public static void write(Context context, String key, String value) {
        SharedPreferencesUtil.setParam(context, key, value);
    }

    public static String getOaid(Context context) {
        return read(context, "oaid");
    }

    public static void saveOaid(Context context, String oaid) {
        write(context, "oaid", oaid);
    }

    /**
     * 权限弹窗策略，0 为先弹说明页；未保存时为 0
     */
    public static int getPopStrategy(Context context) {
        String value = read(context, "popStrategy");
        // isDigitsOnly is true for an empty string, hence the extra check. "3" gives 3, while ""
        // or "-1" gives 0; a digit string too long for an int throws.
        return TextUtils.isDigitsOnly(value) && !value.isEmpty() ? Integer.parseInt(value) : 0;
    }
}
