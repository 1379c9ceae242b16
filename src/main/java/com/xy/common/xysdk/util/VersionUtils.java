/*
 * Returns the installed package version string from DeviceUtils.getPackageVersion.
 */
package com.xy.common.xysdk.util;

import android.content.Context;

/**
 * 当前安装包的版本号，检查更新时上报
 */
public class VersionUtils {

    public static String getVersion(Context context) {
        return DeviceUtils.getPackageVersion(context);
    }
}
