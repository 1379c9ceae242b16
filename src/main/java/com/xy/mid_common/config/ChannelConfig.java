package com.xy.mid_common.config;

/**
 * Channel settings, from the asset mid_config.properties at application start. game_channel is the
 * channel the game reports; the channel class switches it to qd_game_channel on a channel device.
 */
public class ChannelConfig {
    public static String game_channel = "";
    public static String qd_game_channel = "";
    public static String xy_game_channel = "";
    public static String appChannel = "";
    public static String xyChannelId = "";
    public static String login_channel = "";
    public static boolean isMultiProcessExit = false;
    public static boolean isSubQdLevel = false;
}
