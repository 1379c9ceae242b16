/*
 * A static facade the game calls for setup, user agreement, update checks, login, payment, event
 * and role reporting, and Activity lifecycle hooks. No state is held here. Each method passes its
 * arguments on in one of three ways: to XYSdkPresenter, to XYLoginCenter for the float ball, or to
 * Utils.rL under an int key and a long. The presenter's isCheckUpdate flag is the one place where
 * a setting is written directly instead of through a call.
 */
package com.xy.common.xysdk;

import com.ky.sdkwrapper.Utils;

/**
 * Each method that has a twin in ui.XYSdkPresenter forwards to it. The others only call Utils.rL
 * with null first, then their own arguments in declared order, then an int and a long. The int
 * differs in every method, running 1 to 40 with no repeats, so a new or changed entry point should
 * not reuse one already taken.
 */
public class XYSdk {
    /**
     * This overload reaches rL under key 2. The Activity overload below uses key 1, so the two
     * attachBaseContext forms arrive under different keys as well as with different argument
     * types.
     */
    public static void attachBaseContext(android.app.Application application) {
        Utils.rL(null, application, 2, 1779428501616L);
    }

    /**
     * isLog is boxed with Boolean.valueOf before the call. gameId and application go through
     * unchanged.
     */
    public static void init(android.app.Application application, String gameId, boolean isLog) {
        com.xy.common.xysdk.ui.XYSdkPresenter.init(application, gameId, Boolean.valueOf(isLog));
    }

    public static void attachBaseContext(android.app.Activity activity, android.content.Context context) {
        Utils.rL(null, activity, context, 1, 1779428501615L);
    }

    public static void showUserAgrement(android.app.Activity activity, com.xy.common.xysdk.Interface.XY2UserAgreementCallback callback) {
        com.xy.common.xysdk.ui.XYSdkPresenter.showUserAgrement(activity, callback);
    }

    /**
     * level is passed on as given, with no range check at this layer.
     */
    public static void setSubQdLevel(boolean isSupport, int level) {
        com.xy.common.xysdk.ui.XYSdkPresenter.setSubQdLevel(isSupport, level);
    }

    /**
     * This writes the presenter's public static field directly, so the flag is shared by every
     * caller and activity and applies to any later presenter code that reads it.
     */
    public static void setCheckUpdate(boolean isCheckUpdate) {
        com.xy.common.xysdk.ui.XYSdkPresenter.isCheckUpdate = isCheckUpdate;
    }

    public static void checkUpdate(android.app.Activity activity) {
        com.xy.common.xysdk.ui.XYSdkPresenter.checkUpdate(activity);
    }

    /**
     * The activity argument is not passed on. Only the callback reaches the presenter, so the
     * registration made here is not tied to an activity.
     */
    public static void setUpdateCallBack(android.app.Activity activity, com.xy.common.xysdk.Interface.XYUpdateCallback callback) {
        com.xy.common.xysdk.ui.XYSdkPresenter.setUpdateCallBack(callback);
    }

    /**
     * Showing and hiding the float ball go to XYLoginCenter, not the presenter.
     */
    public static void showFloatball(android.app.Activity activity) {
        com.xy.common.xysdk.ui.XYLoginCenter.showFloatball(activity);
    }

    public static void hideFloatball(android.app.Activity activity) {
        com.xy.common.xysdk.ui.XYLoginCenter.hideFloatball(activity);
    }

    /**
     * With no arguments, rL receives only null, the key and the long.
     */
    public static void setCloseFloatBall() {
        Utils.rL(null, 32, 1779428501646L);
    }

    /**
     * The flags are boxed because rL takes them as objects. The two-flag and three-flag overloads
     * each reach rL under their own key, 33 and 34.
     */
    public static void setRequestPermission(boolean z, boolean z2) {
        Utils.rL(null, Boolean.valueOf(z), Boolean.valueOf(z2), 33, 1779428501647L);
    }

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

    public static void playLog(android.app.Activity activity, String uid, String serverId, String serverName, String roleId, String roleName, String roleLevel, String ext1) {
        // The presenter takes no ext1; it is dropped.
        com.xy.common.xysdk.ui.XYSdkPresenter.playLog(activity, uid, serverId, serverName, roleId, roleName, roleLevel);
    }

    /**
     * jsonObject goes to the presenter as the same reference. Nothing here copies it or checks it
     * for null.
     */
    public static void onEvent(android.app.Activity activity, String type, String uid, String serverId, String roleId, String roleName, org.json.JSONObject jsonObject) {
        com.xy.common.xysdk.ui.XYSdkPresenter.onEvent(activity, type, uid, serverId, roleId, roleName, jsonObject);
    }

    public static void onViewContent(android.app.Activity activity, String action, String id, String servername, String serverid, String level, String price, String transactionId, String qn, String vsserverid, String openaccountUid, String reg) {
        com.xy.common.xysdk.ui.XYSdkPresenter.onViewContent(activity, action, id, servername, serverid, level, price, transactionId, qn, vsserverid, openaccountUid, reg);
    }

    /**
     * All parameters except activity and callback are Strings, so a reordering in this call would
     * compile and still silently swap values. Keep the order matched to the presenter's parameter
     * names.
     */
    public static void recharge(android.app.Activity activity, com.xy.common.xysdk.ui.XYPayCallback callback, String money, String orderId, String productId, String productName, String serverId, String serverName, String uid, String roleId, String roleName, String roleLevel, String callbackUrl, String extra1, String extra2) {
        com.xy.common.xysdk.ui.XYSdkPresenter.recharge(activity, callback, money, orderId, productId, productName, serverId, serverName, uid, roleId, roleName, roleLevel, callbackUrl, extra1, extra2);
    }

    /**
     * Unlike recharge, this takes no pay callback. Price and transactionId arrive where recharge
     * has money and orderId.
     */
    public static void mediumrecharge(android.app.Activity activity, String price, String transactionId, String productId, String productName, String serverId, String serverName, String uid, String roleId, String roleName, String level, String extra1, String extra2) {
        com.xy.common.xysdk.ui.XYSdkPresenter.mediumrecharge(activity, price, transactionId, productId, productName, serverId, serverName, uid, roleId, roleName, level, extra1, extra2);
    }

    public static void createRole(android.app.Activity activity, String uid, String serverId, String serverName, String roleId, String roleName, String createRoleTime, int roleSum, String ext1) {
        // The presenter takes no ext1; it is dropped.
        com.xy.common.xysdk.ui.XYSdkPresenter.createRole(activity, uid, serverId, serverName, roleId, roleName, createRoleTime, roleSum);
    }

    /**
     * Besides the reordering, uid is never used. itemType, itemId and ext1 keep their trailing
     * positions.
     */
    public static void updateRoleGrade(android.app.Activity activity, String uid, String serverId, String serverName, String roleId, String roleName, String roleLevel, int itemType, String itemId, String ext1) {
        // The caller passes uid, serverId, serverName, roleId, roleName, level; the presenter takes
        // no uid and wants the level third, so the values are matched by name.
        com.xy.common.xysdk.ui.XYSdkPresenter.updateRoleGrade(activity, serverId, serverName, roleLevel, roleId, roleName, itemType, itemId, ext1);
    }

    public static void submitReward(android.app.Activity activity, String type) {
        com.xy.common.xysdk.ui.XYSdkPresenter.submitReward(activity, type);
    }

    /**
     * This is the only method here that returns a value. The cast throws ClassCastException if rL
     * returns a non-String, while a null result passes the cast and is returned as null.
     */
    public static String getDeviceInfo() {
        return (String) Utils.rL(null, 7, 1779428501621L);
    }

    /**
     * Unlike playLog and createRole, this keeps ext1 and passes it as the last argument.
     */
    public static void gameTutorial(android.app.Activity activity, String uid, String serverId, String serverName, String roleId, String roleName, String createRoleTime, String ext1) {
        com.xy.common.xysdk.ui.XYSdkPresenter.gameTutorial(activity, uid, serverId, serverName, roleId, roleName, createRoleTime, ext1);
    }

    public static void onNewIntent(android.app.Activity activity, android.content.Intent intent) {
        // The intent goes to rL under key 19 exactly as received, including when it is null.
        Utils.rL(null, activity, intent, 19, 1779428501633L);
    }

    public static void onWindowFocusChanged(android.app.Activity activity, boolean hasFocus) {
        // hasFocus is boxed with Boolean.valueOf because rL takes objects.
        Utils.rL(null, activity, Boolean.valueOf(hasFocus), 28, 1779428501642L);
    }

    public static void onCreate(android.app.Activity activity) {
        com.xy.common.xysdk.ui.XYSdkPresenter.onCreate(activity);
    }

    public static void onStart(android.app.Activity activity) {
        com.xy.common.xysdk.ui.XYSdkPresenter.onStart(activity);
    }

    /**
     * The bundle is passed by reference under key 24, so anything rL writes into it lands in the
     * state the caller saves.
     */
    public static void onSaveInstanceState(android.app.Activity activity, android.os.Bundle bundle) {
        Utils.rL(null, activity, bundle, 24, 1779428501638L);
    }

    /**
     * requestCode and resultCode are boxed with Integer.valueOf. Android may deliver a null data
     * Intent, and it is passed to rL as is.
     */
    public static void onActivityResult(android.app.Activity activity, int requestCode, int resultCode, android.content.Intent data) {
        Utils.rL(null, activity, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data, 14, 1779428501628L);
    }

    public static void onRequestPermissionsResult(android.app.Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The permissions and grantResults arrays go to the presenter as the same references, not
        // copies.
        com.xy.common.xysdk.ui.XYSdkPresenter.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void onResume(android.app.Activity activity) {
        com.xy.common.xysdk.ui.XYSdkPresenter.onResume(activity);
    }

    public static void onPause(android.app.Activity activity) {
        com.xy.common.xysdk.ui.XYSdkPresenter.onPause(activity);
    }

    public static void onStop(android.app.Activity activity) {
        // onStart, onResume, onPause and onDestroy go to the presenter. onStop, onRestart,
        // onSaveInstanceState and onConfigurationChanged go to rL, so a change to stop handling is
        // not made in the presenter.
        Utils.rL(null, activity, 26, 1779428501640L);
    }

    public static void onDestroy(android.app.Activity activity) {
        com.xy.common.xysdk.ui.XYSdkPresenter.onDestroy(activity);
    }

    public static void onConfigurationChanged(android.app.Activity activity, android.content.res.Configuration configuration) {
        // configuration is handed to rL under key 15 without being read here.
        Utils.rL(null, activity, configuration, 15, 1779428501629L);
    }

    public static void onRestart(android.app.Activity activity) {
        // onRestart reaches rL under key 22 with only the activity as its argument.
        Utils.rL(null, activity, 22, 1779428501636L);
    }

}
