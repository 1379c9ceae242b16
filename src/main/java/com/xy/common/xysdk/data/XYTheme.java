/*
 * Static fields hold one process-wide style. An assignment is seen by every reader at once, and
 * the initializers are what readers get before any theme assigns values.
 */
package com.xy.common.xysdk.data;

/**
 * 主题样式：颜色为 "#RRGGBB" 文本，尺寸为 dp/sp 整数，由 XYLoginCenter.XYTheme 按主题赋值。
 */
public class XYTheme {
    public static String mainColor = "#FF8A00";
    public static String primaryColor = "#333333";
    public static String secondaryColor = "#666666";
    public static String supportColor = "#999999";
    public static String highlightColor = "#FF8A00";
    public static String highLevelColor = "#FF5A00";
    public static String backgroundColor = "#FFFFFF";
    public static String buttonColor = "#FFFFFF";
    /**
     * Eight hex digits, unlike the #RRGGBB colors: the leading pair is alpha, and 00 makes this
     * fully transparent.
     */
    public static String transparent = "#00000000";
    public static String theDividerColor = "#E5E5E5";
    public static String thematicAuxiliaryColor = "#FFF3E0";
    public static String selectorbackgroundColor = "#F5F5F5";
    /**
     * Alpha B3 is 179 of 255, about 70 percent opacity over black.
     */
    public static String floatBacKColor = "#B3000000";

    public static int UIWidth = 320;
    public static int UIHeight = 280;
    public static int UIRadius = 8;
    public static int systemWidth = 320;
    public static int systemHeight = 280;
    public static int buttonWidth = 260;
    public static int buttonHeight = 40;
    public static int buttonRadius = 20;
    public static int buttonSize = 16;
    public static int accountSize = 14;
    public static int giftSize = 14;
    public static int loginTipSize = 18;
    public static int dialogWidth = 300;
    public static int dialogHeight = 200;
    public static int titleHeight = 44;
    /**
     * The big dialog defaults to 450 by 370. The little dialog's defaults, 320 by 280, match
     * UIWidth and UIHeight.
     */
    public static int bigdialogbackgroundColorWidth = 450;
    public static int bigdialogbackgroundColorHeight = 370;
    public static int littledialogbackgroundColorWidth = 320;
    public static int littledialogbackgroundColorHeight = 280;
    public static int floatRadioLessThan4 = 4;
    public static int floatRadioMoreThan4 = 5;
}
