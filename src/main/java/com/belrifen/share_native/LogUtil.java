/*
 * Forwards info and warning messages to logcat under one fixed tag, only while the static debug
 * flag is true, which ShareSdk.setDebug sets.
 */
package com.belrifen.share_native;

import android.util.Log;

/**
 * @Description: 日志
 */
public class LogUtil {

    static boolean isLogDebug = false;

    public static void i(String msg) {
        if (isLogDebug) {
            Log.i("shareLog",  msg);
        }
    }

    public static void w(String msg) {
        if (isLogDebug) {
            Log.w("shareLog",  msg);
        }
    }

}
