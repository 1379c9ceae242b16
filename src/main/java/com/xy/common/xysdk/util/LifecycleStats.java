/*
 * Stores the id passed to init, and logs resume and pause only after init has stored a non-null
 * id. Nothing else is tracked.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;

/**
 * 快手转化上报的界面生命周期。本机没有快手的上报 SDK，只记入日志。
 */
public class LifecycleStats {
    /**
     * Null until init.
     */
    private static String appId;

    public static void init(Activity activity, String id, String name) {
        appId = id;
        Logger2.log("kuaishou init " + id + " " + name);
    }

    public static void onResume(Activity activity) {
        if (appId != null) {
            Logger2.log("kuaishou resume");
        }
    }

    public static void onPause(Activity activity) {
        if (appId != null) {
            Logger2.log("kuaishou pause");
        }
    }
}
