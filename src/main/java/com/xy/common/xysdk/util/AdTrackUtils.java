/*
 * Keeps a static flag that initGdt sets and turns each report call into a debug log line through
 * Logger2. Events reported before initGdt are dropped silently, and onResume does nothing.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;

/**
 * 广点通转化上报。本机没有广点通的 SDK，初始化后事件只记入日志。
 */
public class AdTrackUtils {
    /**
     * Set by initGdt and never cleared; report checks it before logging.
     */
    private static boolean initialized = false;

    public static void initGdt(Activity activity, String appId, String appName) {
        initialized = true;
        Logger2.log("gdt init " + appId + " " + appName);
    }

    public static void onResume(Activity activity) {
    }

    public static void reportCreateRole(String roleName) {
        report("create_role " + roleName);
    }

    public static void reportTutorial() {
        report("complete_tutorial");
    }

    public static void reportViewContent(String transactionId, String qn, String serverId) {
        report("view_content " + transactionId + " " + qn + " " + serverId);
    }

    private static void report(String event) {
        if (initialized) {
            Logger2.log("gdt event " + event);
        }
    }
}
