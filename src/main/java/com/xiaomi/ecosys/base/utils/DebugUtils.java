package com.xiaomi.ecosys.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Log and staging switches: logging follows the app's debuggable flag, which
 * initLogEnabled(Context) reads; a released game talks to the production servers.
 */
public class DebugUtils {
    private static boolean logEnabled;

    public static void initLogEnabled(Context context) {
        logEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static boolean isTestEnv() {
        return false;
    }
}
