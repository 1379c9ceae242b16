/*
 * Keeps the id given to init and logs it; start logs only once init has stored a non-null id.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;

/**
 * UC 转化上报。本机没有 UC 的上报 SDK，只记入日志。
 */
public class UcUtils {
    private static String appId;

    public static void init(Activity activity, String id, String name) {
        appId = id;
        Logger2.log("uc init " + id + " " + name);
    }

    public static void start() {
        if (appId != null) {
            Logger2.log("uc start");
        }
    }
}
