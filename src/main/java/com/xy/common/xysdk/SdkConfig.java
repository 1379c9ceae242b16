package com.xy.common.xysdk;

/**
 * 同 ThemeConfig 的主题目录
 */
public class SdkConfig {
    public static String themeNames = ThemeConfig.DEFAULT_THEME_DIR;
}
