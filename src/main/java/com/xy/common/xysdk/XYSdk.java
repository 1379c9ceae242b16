package com.xy.common.xysdk;

import com.ky.sdkwrapper.Utils;

/**
 * Every method here only calls Utils.rL with null first, then its own arguments in declared order,
 * then an int and a long. The int differs in every method, running 1 to 40 with no repeats, so a
 * new or changed entry point should not reuse one already taken.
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
        Utils.rL(null, application, str, Boolean.valueOf(z), 10, 1779428501624L);
    }

    /**
     * This overload takes an Activity plus a Context and uses a different int (1) from the
     * Application overload (2).
     */
    public static void attachBaseContext(android.app.Activity activity, android.content.Context context) {
        Utils.rL(null, activity, context, 1, 1779428501615L);
    }

    public static void showUserAgrement(android.app.Activity activity, com.xy.common.xysdk.Interface.XY2UserAgreementCallback callback) {
        Utils.rL(null, activity, callback, 38, 1779428501652L);
    }

    public static void setSubQdLevel(boolean z, int i) {
        Utils.rL(null, Boolean.valueOf(z), Integer.valueOf(i), 35, 1779428501649L);
    }

    public static void setCheckUpdate(boolean z) {
        Utils.rL(null, Boolean.valueOf(z), 31, 1779428501645L);
    }

    public static void checkUpdate(android.app.Activity activity) {
        Utils.rL(null, activity, 3, 1779428501617L);
    }

    public static void setUpdateCallBack(android.app.Activity activity, com.xy.common.xysdk.Interface.XYUpdateCallback callback) {
        Utils.rL(null, activity, callback, 36, 1779428501650L);
    }

    public static void showFloatball(android.app.Activity activity) {
        Utils.rL(null, activity, 37, 1779428501651L);
    }

    public static void hideFloatball(android.app.Activity activity) {
        Utils.rL(null, activity, 9, 1779428501623L);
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
        Utils.rL(null, activity, callback, 5, 1779428501619L);
    }

    public static void login(android.app.Activity activity, com.xy.common.xysdk.ui.XYLoginCallback callback) {
        Utils.rL(null, activity, callback, 11, 1779428501625L);
    }

    public static void logout(android.app.Activity activity) {
        Utils.rL(null, activity, 12, 1779428501626L);
    }

    public static void getXYUserCenter(android.app.Activity activity) {
        Utils.rL(null, activity, 8, 1779428501622L);
    }

    public static void playLog(android.app.Activity activity, String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        Utils.rL(null, activity, str, str2, str3, str4, str5, str6, str7, 29, 1779428501643L);
    }

    public static void onEvent(android.app.Activity activity, String str, String str2, String str3, String str4, String str5, org.json.JSONObject jsonObject) {
        Utils.rL(null, activity, str, str2, str3, str4, str5, jsonObject, 18, 1779428501632L);
    }

    public static void onViewContent(android.app.Activity activity, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11) {
        Utils.rL(null, activity, str, str2, str3, str4, str5, str6, str7, str8, str9, str10, str11, 27, 1779428501641L);
    }

    public static void recharge(android.app.Activity activity, com.xy.common.xysdk.ui.XYPayCallback callback, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, String str13) {
        Utils.rL(null, activity, callback, str, str2, str3, str4, str5, str6, str7, str8, str9, str10, str11, str12, str13, 30, 1779428501644L);
    }

    public static void mediumrecharge(android.app.Activity activity, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12) {
        Utils.rL(null, activity, str, str2, str3, str4, str5, str6, str7, str8, str9, str10, str11, str12, 13, 1779428501627L);
    }

    public static void createRole(android.app.Activity activity, String str, String str2, String str3, String str4, String str5, String str6, int i, String str7) {
        // The int parameter goes in its declared slot between the strings, not at the end.
        // Arguments are passed only by position, so reordering parameters changes what each value
        // lines up with.
        Utils.rL(null, activity, str, str2, str3, str4, str5, str6, Integer.valueOf(i), str7, 4, 1779428501618L);
    }

    public static void updateRoleGrade(android.app.Activity activity, String str, String str2, String str3, String str4, String str5, String str6, int i, String str7, String str8) {
        Utils.rL(null, activity, str, str2, str3, str4, str5, str6, Integer.valueOf(i), str7, str8, 40, 1779428501654L);
    }

    public static void submitReward(android.app.Activity activity, String str) {
        Utils.rL(null, activity, str, 39, 1779428501653L);
    }

    public static String getDeviceInfo() {
        // The cast throws ClassCastException if rL returns something other than a String. A null
        // return passes the cast and reaches the caller as null.
        return (String) Utils.rL(null, 7, 1779428501621L);
    }

    public static void gameTutorial(android.app.Activity activity, String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        Utils.rL(null, activity, str, str2, str3, str4, str5, str6, str7, 6, 1779428501620L);
    }

    public static void onNewIntent(android.app.Activity activity, android.content.Intent intent) {
        Utils.rL(null, activity, intent, 19, 1779428501633L);
    }

    public static void onWindowFocusChanged(android.app.Activity activity, boolean z) {
        Utils.rL(null, activity, Boolean.valueOf(z), 28, 1779428501642L);
    }

    public static void onCreate(android.app.Activity activity) {
        Utils.rL(null, activity, 16, 1779428501630L);
    }

    public static void onStart(android.app.Activity activity) {
        Utils.rL(null, activity, 25, 1779428501639L);
    }

    public static void onSaveInstanceState(android.app.Activity activity, android.os.Bundle bundle) {
        Utils.rL(null, activity, bundle, 24, 1779428501638L);
    }

    public static void onActivityResult(android.app.Activity activity, int i, int i2, android.content.Intent intent) {
        Utils.rL(null, activity, Integer.valueOf(i), Integer.valueOf(i2), intent, 14, 1779428501628L);
    }

    public static void onRequestPermissionsResult(android.app.Activity activity, int i, String[] permissions, int[] grantResults) {
        // The permissions and grantResults arrays are passed by reference, not copied.
        Utils.rL(null, activity, Integer.valueOf(i), permissions, grantResults, 21, 1779428501635L);
    }

    public static void onResume(android.app.Activity activity) {
        Utils.rL(null, activity, 23, 1779428501637L);
    }

    public static void onPause(android.app.Activity activity) {
        Utils.rL(null, activity, 20, 1779428501634L);
    }

    public static void onStop(android.app.Activity activity) {
        Utils.rL(null, activity, 26, 1779428501640L);
    }

    public static void onDestroy(android.app.Activity activity) {
        Utils.rL(null, activity, 17, 1779428501631L);
    }

    public static void onConfigurationChanged(android.app.Activity activity, android.content.res.Configuration configuration) {
        Utils.rL(null, activity, configuration, 15, 1779428501629L);
    }

    public static void onRestart(android.app.Activity activity) {
        Utils.rL(null, activity, 22, 1779428501636L);
    }

}
