/*
 * Provides app label, package and version lookups, an orientation test that several device-type
 * checks reuse, and a modal exit confirmation that reports the choice through XYExitCallback. The
 * version methods all read the same versionName, so the game, asset and package versions are
 * always equal.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.xy.common.xysdk.ui.XYExitCallback;

/**
 * 应用名称、包名与版本；横竖屏判断与退出确认
 */
public class DeviceUtils {

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns an empty string instead of null when the package cannot be found.
     */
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

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Like the other device-type checks below, this answers from the current orientation alone, so
     * rotating the device changes the result.
     */
    public static boolean isPad(Context context) {
        return isLandscape(context);
    }

    public static boolean isTablet(Context context) {
        return isLandscape(context);
    }

    public static boolean isLargeScreen(Context context) {
        return isLandscape(context);
    }

    public static boolean isSpecialDevice(Context context) {
        return isLandscape(context);
    }

    public static boolean useFixedDialogSize(Context context) {
        return isLandscape(context);
    }

    public static String getVersionName(Context context) {
        return getPackageVersion(context);
    }

    /**
     * 退出确认框：确定回调 onExitSuccess，取消回调 onExitCancel
     */
    public static void showExitDialog(Activity activity, final XYExitCallback callback) {
        // The dialog is not cancelable, so the back key and outside touches do nothing and the
        // user must pick a button. Each button dismisses before calling back, and with a null
        // callback the dialog just closes.
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) callback.onExitSuccess();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) callback.onExitCancel();
                })
                .show();
    }

    /**
     * Alias that only shows the dialog; finishing the activity is left to the callback.
     */
    public static void exit(Activity activity, XYExitCallback callback) {
        showExitDialog(activity, callback);
    }
}
