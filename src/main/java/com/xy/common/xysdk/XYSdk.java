package com.xy.common.xysdk;

import com.ky.sdkwrapper.Utils;

/**
 * Each method that has a twin in ui.XYSdkPresenter forwards to it. The others only call Utils.rL
 * with null first, then their own arguments in declared order, then an int and a long. The int
 * differs in every method, running 1 to 40 with no repeats, so a new or changed entry point should
 * not reuse one already taken.
 */
public class XYSdk {
    public static void attachBaseContext(android.app.Application application) {
        // In every call in this class the long equals 1779428501614 plus the int before it. Here
        // 1779428501614 + 2 = 1779428501616, and for login 1779428501614 + 11 = 1779428501625.
        // Keep that pairing if an int is changed.
        Utils.rL(null, application, 2, 1779428501616L);
    }

    public static void init(android.app.Application application, String str, boolean z) {
        // Primitive arguments are passed as Boolean or Integer objects, not as raw values.
        com.xy.common.xysdk.ui.XYSdkPresenter.init(application, str, Boolean.valueOf(z));
    }

    /**
     * This overload takes an Activity plus a Context and uses a different int (1) from the
     * Application overload (2).
     */
    public static void attachBaseContext(android.app.Activity activity, android.content.Context context) {
        Utils.rL(null, activity, context, 1, 1779428501615L);
    }

    public static void showUserAgrement(android.app.Activity activity, com.xy.common.xysdk.Interface.XY2UserAgreementCallback callback) {
        com.xy.common.xysdk.ui.XYSdkPresenter.showUserAgrement(activity, callback);
    }

    public static void setSubQdLevel(boolean z, int i) {
        com.xy.common.xysdk.ui.XYSdkPresenter.setSubQdLevel(z, i);
    }

    public static void setCheckUpdate(boolean z) {
        com.xy.common.xysdk.ui.XYSdkPresenter.isCheckUpdate = z;
    }

    public static void checkUpdate(android.app.Activity activity) {
        com.xy.common.xysdk.ui.XYSdkPresenter.checkUpdate(activity);
    }

    public static void setUpdateCallBack(android.app.Activity activity, com.xy.common.xysdk.Interface.XYUpdateCallback callback) {
        com.xy.common.xysdk.ui.XYSdkPresenter.setUpdateCallBack(callback);
    }

    public static void showFloatball(android.app.Activity activity) {
        com.xy.common.xysdk.ui.XYLoginCenter.showFloatball(activity);
    }

    public static void hideFloatball(android.app.Activity activity) {
        com.xy.common.xysdk.ui.XYLoginCenter.hideFloatball(activity);
    }

    public static void setCloseFloatBall() {
        Utils.rL(null, 32, 1779428501646L);
    }

    public static void setRequestPermission(boolean z, boolean z2) {
        Utils.rL(null, Boolean.valueOf(z), Boolean.valueOf(z2), 33, 1779428501647L);
    }

    /**
     * This overload is a separate call from the two-flag version (34 rather than 33). The third
     * flag is not simply appended to the other call.
     */
    public static void setRequestPermission(boolean z, boolean z2, boolean z3) {
        Utils.rL(null, Boolean.valueOf(z), Boolean.valueOf(z2), Boolean.valueOf(z3), 34, 1779428501648L);
    }

    public static void exit(android.app.Activity activity, com.xy.common.xysdk.ui.XYExitCallback callback) {
        com.xy.common.xysdk.ui.XYSdkPresenter.exit(activity, callback);
    }

    public static void login(android.app.Activity activity, com.xy.common.xysdk.ui.XYLoginCallback callback) {
        com.xy.common.xysdk.ui.XYSdkPresenter.login(activity, callback);
    }

    public static void logout(android.app.Activity activity) {
        com.xy.common.xysdk.ui.XYSdkPresenter.logout(activity);
    }

    public static void getXYUserCenter(android.app.Activity activity) {
        com.xy.common.xysdk.ui.XYSdkPresenter.getXYUserCenter(activity);
    }

    public static void playLog(android.app.Activity activity, String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        // The presenter takes no ext1 (str7); it is dropped.
        com.xy.common.xysdk.ui.XYSdkPresenter.playLog(activity, str, str2, str3, str4, str5, str6);
    }

    public static void onEvent(android.app.Activity activity, String str, String str2, String str3, String str4, String str5, org.json.JSONObject jsonObject) {
        com.xy.common.xysdk.ui.XYSdkPresenter.onEvent(activity, str, str2, str3, str4, str5, jsonObject);
    }

    public static void onViewContent(android.app.Activity activity, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11) {
        com.xy.common.xysdk.ui.XYSdkPresenter.onViewContent(activity, str, str2, str3, str4, str5, str6, str7, str8, str9, str10, str11);
    }

    public static void recharge(android.app.Activity activity, com.xy.common.xysdk.ui.XYPayCallback callback, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, String str13) {
        com.xy.common.xysdk.ui.XYSdkPresenter.recharge(activity, callback, str, str2, str3, str4, str5, str6, str7, str8, str9, str10, str11, str12, str13);
    }

    public static void mediumrecharge(android.app.Activity activity, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12) {
        com.xy.common.xysdk.ui.XYSdkPresenter.mediumrecharge(activity, str, str2, str3, str4, str5, str6, str7, str8, str9, str10, str11, str12);
    }

    public static void createRole(android.app.Activity activity, String str, String str2, String str3, String str4, String str5, String str6, int i, String str7) {
        // The presenter takes no ext1 (str7); it is dropped.
        com.xy.common.xysdk.ui.XYSdkPresenter.createRole(activity, str, str2, str3, str4, str5, str6, i);
    }

    public static void updateRoleGrade(android.app.Activity activity, String str, String str2, String str3, String str4, String str5, String str6, int i, String str7, String str8) {
        // The caller passes uid, serverId, serverName, roleId, roleName, level; the presenter takes
        // no uid and wants the level third, so the values are matched by name.
        com.xy.common.xysdk.ui.XYSdkPresenter.updateRoleGrade(activity, str2, str3, str6, str4, str5, i, str7, str8);
    }

    public static void submitReward(android.app.Activity activity, String str) {
        com.xy.common.xysdk.ui.XYSdkPresenter.submitReward(activity, str);
    }

    public static String getDeviceInfo() {
        // The cast throws ClassCastException if rL returns something other than a String. A null
        // return passes the cast and reaches the caller as null.
        return (String) Utils.rL(null, 7, 1779428501621L);
    }

    public static void gameTutorial(android.app.Activity activity, String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        com.xy.common.xysdk.ui.XYSdkPresenter.gameTutorial(activity, str, str2, str3, str4, str5, str6, str7);
    }

    public static void onNewIntent(android.app.Activity activity, android.content.Intent intent) {
        Utils.rL(null, activity, intent, 19, 1779428501633L);
    }

    public static void onWindowFocusChanged(android.app.Activity activity, boolean z) {
        Utils.rL(null, activity, Boolean.valueOf(z), 28, 1779428501642L);
    }

    public static void onCreate(android.app.Activity activity) {
        com.xy.common.xysdk.ui.XYSdkPresenter.onCreate(activity);
    }

    public static void onStart(android.app.Activity activity) {
        com.xy.common.xysdk.ui.XYSdkPresenter.onStart(activity);
    }

    public static void onSaveInstanceState(android.app.Activity activity, android.os.Bundle bundle) {
        Utils.rL(null, activity, bundle, 24, 1779428501638L);
    }

    public static void onActivityResult(android.app.Activity activity, int i, int i2, android.content.Intent intent) {
        Utils.rL(null, activity, Integer.valueOf(i), Integer.valueOf(i2), intent, 14, 1779428501628L);
    }

    public static void onRequestPermissionsResult(android.app.Activity activity, int i, String[] permissions, int[] grantResults) {
        // The permissions and grantResults arrays are passed by reference, not copied.
        com.xy.common.xysdk.ui.XYSdkPresenter.onRequestPermissionsResult(activity, i, permissions, grantResults);
    }

    public static void onResume(android.app.Activity activity) {
        com.xy.common.xysdk.ui.XYSdkPresenter.onResume(activity);
    }

    public static void onPause(android.app.Activity activity) {
        com.xy.common.xysdk.ui.XYSdkPresenter.onPause(activity);
    }

    public static void onStop(android.app.Activity activity) {
        Utils.rL(null, activity, 26, 1779428501640L);
    }

    public static void onDestroy(android.app.Activity activity) {
        com.xy.common.xysdk.ui.XYSdkPresenter.onDestroy(activity);
    }

    public static void onConfigurationChanged(android.app.Activity activity, android.content.res.Configuration configuration) {
        Utils.rL(null, activity, configuration, 15, 1779428501629L);
    }

    public static void onRestart(android.app.Activity activity) {
        Utils.rL(null, activity, 22, 1779428501636L);
    }

}
