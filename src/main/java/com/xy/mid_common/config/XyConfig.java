package com.xy.mid_common.config;

/**
 * Game-wide XY settings. gameId, XYisbugly, is_login and is_pay come from the asset
 * mid_config.properties at application start; "0" in is_login or is_pay switches that job off.
 */
public class XyConfig {
    public static String fgameId;
    public static String gameId;
    public static boolean XYisbugly = false;
    public static String is_login = "1";
    public static String is_pay = "1";
    public static boolean isSendActive = true;
    public static String oaid = "";
    public static String imei = "";
}
