package com.xiaomi.ecosys.base.utils;

import android.text.TextUtils;

/**
 * Tells the phone's ROM from its system properties: MIUI sets "ro.miui.ui.version.name".
 */
public class OSUtils {
    public enum ROM { MIUI, OTHER }

    public static ROM getRomType() {
        String miui = "";
        try {
            miui = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, "ro.miui.ui.version.name");
        } catch (Exception ignored) {
        }
        return TextUtils.isEmpty(miui) ? ROM.OTHER : ROM.MIUI;
    }
}
