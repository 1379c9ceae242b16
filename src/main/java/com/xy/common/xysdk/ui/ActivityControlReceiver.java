/*
 * Closes screens or the whole app when a broadcast arrives. Each receiver is bound to one activity
 * and reads the int extra "close_all" to decide. Code 1 logs an online user out through
 * StringUtils.gameonlineout; with no user it sends the app home and ends the process. Codes 2 to
 * 15 each finish the bound activity only if it is one of that code's activity types. Code 6
 * instead finishes every activity except the game's own. Code 0, which is used when the extra is
 * missing, and unknown codes do nothing.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.StringUtils;

/**
 * 关闭所有的界面
 */
public class ActivityControlReceiver extends BroadcastReceiver {

    /**
     * Code 1 uses this activity to log out, and every other code finishes it.
     */
    private Activity activity;

    public ActivityControlReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to 0, which matches no branch, so a broadcast without the extra has no effect.
        int carry = intent.getIntExtra("close_all", 0);
        if (carry == 1) {
            //已登录时调用下线接口，否则直接退出
            if (XYLoginCenter.getUser() != null) {
                XYUserInfo userInfo = XYSdkPresenter.userInfo;
                StringUtils.gameonlineout(activity, "0", userInfo.id, userInfo.token, true);
            } else {
                restartApp(activity);
            }
        } else if (carry == 2 && activity instanceof XYLoginThemeActivity) {
            activity.finish();
        } else if (carry == 3 && activity instanceof XYChangeAccountActivity) {
            activity.finish();
        } else if (carry == 4 && activity instanceof XYAccountManagementActivity) {
            activity.finish();
        } else if (carry == 5 && activity instanceof XYDynamicPaswActivity) {
            activity.finish();
        } else if (carry == 6 && activity != StringUtils.gameActivity) {
            activity.finish();
        } else if (carry == 7 && activity instanceof XYAutoLoginActivity) {
            activity.finish();
        } else if (carry == 8 && activity instanceof XYEmptyActivity) {
            activity.finish();
        } else if (carry == 9 && activity instanceof XYUserCenterActivity) {
            activity.finish();
        } else if (carry == 10
                && (activity instanceof XYChangeAccountActivity
                || activity instanceof XYAutoLoginActivity || activity instanceof XYForgetPWActivity)) {
            activity.finish();
        } else if (carry == 11
                && (activity instanceof XYForgetPWActivity
                || activity instanceof XYForgetAccountActivity || activity instanceof XYForgetAccountListActivity
                || activity instanceof XYVerifyCodeActivity || activity instanceof XYVerifyIdCardActivity)) {
            activity.finish();
        } else if (carry == 12
                && (activity instanceof XYAllopatryRiskActivity
                || activity instanceof XYAllopatryRiskVerifyCodeActivity || activity instanceof XYSetUsuallyLocationActivity)) {
            activity.finish();
        } else if (carry == 13
                && (activity instanceof XYDouYinListActivity
                || activity instanceof XYDouYinLoginActivity)) {
            activity.finish();
        } else if (carry == 14
                && (activity instanceof XYUserCenterActivity || activity instanceof XYUserCenterMoreActivity)) {
            activity.finish();
        } else if (carry == 15
                && (activity instanceof XYRealNameActivity)) {
            activity.finish();
        }

    }


    /**
     * 回到桌面并结束进程
     */
    public static void restartApp(Context context) {
        // Every API level above 7 takes this branch: it opens the home screen and then ends the
        // process.
        if (Build.VERSION.SDK_INT > 7) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            // NEW_TASK is needed because the context given here may not be an Activity.
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startMain);

            // Ends the process right after asking for the home screen, so the app does not stay in
            // the background.
            System.exit(0);
        } else {
            // Taken only on API level 7 or below, where the package is restarted through
            // ActivityManager.
            ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
            am.restartPackage(context.getPackageName());
        }
    }
}
