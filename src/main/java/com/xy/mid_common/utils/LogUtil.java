/*
 * Writes error lines to the Android log, all under the one tag xysdk_mid.
 */
package com.xy.mid_common.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "xysdk_mid";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
