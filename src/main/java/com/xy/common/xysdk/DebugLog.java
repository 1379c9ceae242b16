/*
 * Debug logcat helper; a null message is logged as the text null.
 */
package com.xy.common.xysdk;

import android.util.Log;

/**
 * 带标签的调试日志
 */
public class DebugLog {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
