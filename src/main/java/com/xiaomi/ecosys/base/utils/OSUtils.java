package com.xiaomi.ecosys.base.utils;

import android.text.TextUtils;

/**
 * Tells the phone's ROM from its system properties: MIUI sets "ro.miui.ui.version.name".
 */
public class OSUtils {
    public enum ROM { MIUI, OTHER }

    public static ROM getRomType() {
        return TextUtils.isEmpty(RomUtils.getSystemProperties("ro.miui.ui.version.name")) ? ROM.OTHER : ROM.MIUI;
    }
}
