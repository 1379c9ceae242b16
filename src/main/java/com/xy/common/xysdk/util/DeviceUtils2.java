package com.xy.common.xysdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;

import com.xy.common.xysdk.ui.XYExitCallback;

/**
 * 横竖屏判断、版本与退出确认
 */
public class DeviceUtils2 extends DeviceUtils {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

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

    public static void exit(Activity activity, XYExitCallback callback) {
        showExitDialog(activity, callback);
    }
}
