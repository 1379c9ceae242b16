package com.xiaomi.ecosys.gameservice;

/**
 * Process-wide settings held in static fields. The defaults shown apply until other code
 * overwrites them.
 */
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

}
