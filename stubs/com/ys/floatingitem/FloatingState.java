// Stand-in for the floating-item library's shared state (the maker's library, not served here).
package com.ys.floatingitem;

public class FloatingState {
    public static Object menuViewTag = "xy_float_menu";
    public static Object floatViewTag = "xy_float_ball";
    public static boolean showTipsBar = false;
    public static boolean moreThanFourItems = false;
    public static boolean refreshLocked = false;
    public static boolean itemsRefreshed = false;
    public static int tipsBarHeight = 0;
}
