package com.xy.mid_common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.xy.mid_common.bean.XY2NewSettings;
import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.callback.UserListener;
import com.xy.mid_common.callback.XYCallback;
import com.xy.mid_common.config.PayInfo;
import com.xy.mid_common.config.RoleInfo;
import com.xy.mid_common.utils.LogUtil;

/**
 * The middle layer's entry point for the game. It owns the one channel instance of the process,
 * built from the fixed class name {@link #CHANNEL_CLASS} (the base XYSDKInterface when that class
 * is not in the build), and forwards each call to it, so the channel that got initApplication is
 * the one that gets the activity's calls.
 */
public class XYSdk {
    public static final String CHANNEL_CLASS = "com.xy.XYFunction";

    private static XYSdk instance;

    /** The channel class of this process. */
    final XYSDKInterface channel;
    public XY2NewSettings settings;

    private XYSdk() {
        XYSDKInterface c;
        try {
            c = (XYSDKInterface) Class.forName(CHANNEL_CLASS).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LogUtil.e("channel " + CHANNEL_CLASS + " not found, using the base channel: " + e);
            c = new XYSDKInterface();
        }
        channel = c;
    }

    public static synchronized XYSdk getInstance() {
        if (instance == null) {
            instance = new XYSdk();
        }
        return instance;
    }

    public void attachBaseContext(Application application, Context base) {
        channel.attachBaseContext(application, base);
    }

    public void initApplication(Application application) {
        channel.initApplication(application);
    }

    public void setUserListener(UserListener listener) {
        channel.mUserListener = listener;
    }

    public void init(Activity activity, MidCallback callback) {
        channel.init(activity, callback);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        channel.onCreate(activity, savedInstanceState);
    }

    public void onResume(Activity activity) {
        channel.onResume(activity);
    }

    public void onStart(Activity activity) {
        channel.onStart(activity);
    }

    public void onPause(Activity activity) {
        channel.onPause(activity);
    }

    public void onRestart(Activity activity) {
        channel.onRestart(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        channel.onNewIntent(activity, intent);
    }

    public void onStop(Activity activity) {
        channel.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        channel.onDestroy(activity);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        channel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Activity activity, Configuration config) {
        channel.onConfigurationChanged(activity, config);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        channel.onWindowFocusChanged(activity, hasFocus);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        channel.onSaveInstanceState(activity, outState);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channel.onActivityResult(activity, requestCode, resultCode, data);
    }

    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return channel.onKeyDown(activity, keyCode, event);
    }

    public void login(Activity activity) {
        channel.login(activity);
    }

    public void logout(Activity activity) {
        channel.logout(activity);
    }

    public void recharge(Activity activity, PayInfo payInfo, MidCallback callback) {
        channel.recharge(activity, payInfo, callback);
    }

    public void loadGameInfo(Activity activity, RoleInfo roleInfo) {
        channel.loadGameInfo(activity, roleInfo);
    }

    public void createRoleInfo(Activity activity, RoleInfo roleInfo) {
        channel.createRoleInfo(activity, roleInfo);
    }

    public void upgradeRoleInfo(Activity activity, RoleInfo roleInfo) {
        channel.upgradeRoleInfo(activity, roleInfo);
    }

    public void gameTutorial(Activity activity, RoleInfo roleInfo) {
        channel.gameTutorial(activity, roleInfo);
    }

    public void showUserAgrement(Activity activity) {
        channel.showUserAgrement(activity);
    }

    public void showUserAgrement(Activity activity, String type) {
        channel.showUserAgrement(activity, type);
    }

    public void showHelpService(String uid, String serverId, String roleName, String roleId, Activity activity) {
        channel.showHelpService(uid, serverId, roleName, roleId, activity);
    }

    public void SDKShowCancelAccount(Activity activity) {
    }

    public void getPraiseStatus(Activity activity, String uid, XYCallback callback) {
        praiseNotReady(callback);
    }

    public void getPraiseLinkUrl(Activity activity, String appChannel, XYCallback callback) {
        praiseNotReady(callback);
    }

    public void submitPraiseImage(Activity activity, String uid, String serverId, String roleId, String roleName, String type,
                                  String nickname, String imgPath, String appChannel, XYCallback callback) {
        praiseNotReady(callback);
    }

    public void getPraiseGift(Activity activity, String uid, String serverId, String roleId, String roleName, String ctype,
                              String usercontact, String otherinfo, String appChannel, XYCallback callback) {
        praiseNotReady(callback);
    }

    private static void praiseNotReady(final XYCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(-1, "好评服务暂未开放");
            }
        });
    }
}
