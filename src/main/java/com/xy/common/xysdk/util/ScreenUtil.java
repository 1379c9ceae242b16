package com.xy.common.xysdk.util;

import android.content.Context;

/**
 * 同 DeviceUtils2.isLandscape
 */
public class ScreenUtil {

    public static boolean isLandscape(Context context) {
        return DeviceUtils2.isLandscape(context);
    }
}
