/*
 * Every method logs at debug level under one tag, whatever its name. String.valueOf turns a null
 * message into the text null.
 */
package com.xy.common.xysdk.util;

import android.util.Log;

/**
 * SDK 日志，统一使用 "xysdk" 标签
 */
public class Logger2 {
    private static final String TAG = "xysdk";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void info(String msg) {
        log(msg);
    }

    public static void verbose(String msg) {
        log(msg);
    }

    public static void warn(String msg) {
        log(msg);
    }
}
