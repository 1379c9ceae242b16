package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用名称、包名与版本
 */
public class DeviceUtils {

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getPackageVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getGameVersion(Context context) {
        return getPackageVersion(context);
    }

    /**
     * 资源版本：与安装包版本一致
     */
    public static String getAssetVersion(Context context) {
        return getPackageVersion(context);
    }
}
