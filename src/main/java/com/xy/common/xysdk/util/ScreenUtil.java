/*
 * Single alias forwarding to DeviceUtils.isLandscape.
 */
package com.xy.common.xysdk.util;

import android.content.Context;

/**
 * 同 DeviceUtils.isLandscape
 */
public class ScreenUtil {

    public static boolean isLandscape(Context context) {
        return DeviceUtils.isLandscape(context);
    }
}
