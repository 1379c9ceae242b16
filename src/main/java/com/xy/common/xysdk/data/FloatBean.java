/*
 * Menu item data: an int icon and an int tag beside two names, with no logic.
 */
package com.xy.common.xysdk.data;

/**
 * 悬浮菜单项
 */
public class FloatBean {
    public int icon;
    public String name;
    public String icName;
    public int tag;
}
