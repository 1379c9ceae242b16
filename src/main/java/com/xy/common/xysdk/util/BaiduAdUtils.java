/*
 * Stores the id from init and logs. activate logs only once init has stored a non-null id, and
 * permission results are only logged.
 */
package com.xy.common.xysdk.util;

import android.content.Context;

/**
 * 百度转化上报（BaiduAction）。本机没有百度的上报 SDK，初始化后事件只记入日志。
 */
public class BaiduAdUtils {
    /**
     * Null until init; passing null to init keeps activate silent.
     */
    private static Long appId;

    public static void init(Context context, Long id, String name) {
        appId = id;
        Logger2.log("baidu init " + id + " " + name);
    }

    public static void activate() {
        if (appId != null) {
            Logger2.log("baidu activate " + appId);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger2.log("baidu permissions result " + requestCode);
    }
}
