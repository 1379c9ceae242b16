/*
 * Holds process-wide anti-addiction settings as mutable static fields that other classes read and
 * write directly. For example, AntiStateManager sets sdkContinue and AlertButtonListener reads
 * mainPageUrl. sdkContinue and remindEnabled start true, and the two millisecond counters start at
 * zero.
 */
package com.xiaomi.ecosys.gameservice;

public class AntiConfig {

    public static boolean initialized;
    public static boolean sdkContinue = true;
    public static boolean remindEnabled = true;
    public static long startTimeMillis = 0;
    public static long durationMillis = 0;
    public static AntiMsgInfo primaryController;
    public static AntiMsgInfo secondaryController;
    public static String promptText = "休息一下";
    public static String mainPageUrl = "migamecenter://main?index=2";
    /** Switches and texts from the SDK config reply (AsyncInitUtils.applyInitResult). */
    public static boolean addiction;
    public static boolean mSupportVisitorMode;
    public static boolean jarEnabled;
    public static String redirectButtonName;
    public static String redirectUrl;
    public static AntiMsgInfo timerInfo;
    public static AntiMsgInfo heartBeatInfo;

}
