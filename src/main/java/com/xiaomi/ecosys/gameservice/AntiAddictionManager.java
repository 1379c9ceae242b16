/*
 * Static entry point for the anti-addiction feature, working on the AppState and AntiStateManager
 * singletons. Callers set up with checkAntiAddiction, which stores the application context and
 * runs AppState.init, then start enforcement per package and read or write the user state, user
 * info, foreground activity and foreground package. Every method first asks PatchProxy whether the
 * redirect in changeQuickRedirect handles the call, and returns that result instead of running its
 * body when it does. Several methods then make a second check against AppState's own redirect
 * before touching AppState directly. Apart from the redirect field, the class holds no state.
 */
package com.xiaomi.ecosys.gameservice;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * 防沉迷管理器，提供防沉迷管理功能主要的API
 */

public class AntiAddictionManager {
    /**
     * When a proxy call made with this redirect reports isSupported, its result replaces the body
     * of the calling method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     *
     * @return 前台正在运行的Activity
     */
    public static Activity getForegroundActivity() {
        // Two redirect checks run in turn, first this method's and then AppState's. Only when both
        // decline is the activity read from AppState's activityTracker and logged.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 156, new Class[0], Activity.class);
        if (!result.isSupported) {
            AppState core = AppState.instance;
            PatchProxyResult coreResult = PatchProxy.proxy(new Object[0], core, AppState.changeQuickRedirect, false, 184, new Class[0], Activity.class);
            if (coreResult.isSupported) {
                return (Activity) coreResult.result;
            }
            Activity activity = core.activityTracker.getCurrentActivity();
            Logger.d("MiAntiSDK", "getForegroundActivity currentActivity is " + activity);
            return activity;
        }
        return (Activity) result.result;
    }

    public static String getCurrentPackage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 155, new Class[0], String.class);
        if (!result.isSupported) {
            // Delegates to AppState's own view of the foreground package.
            return AppState.instance.getForegroundPackage();
        }
        return (String) result.result;
    }

    /**
     * 获取当前用户的状态
     *
     * @return UserState
     */
    public static UserState getUserState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 150, new Class[0], UserState.class);
        if (!result.isSupported) {
            // Returns the AppState field itself rather than a copy, so callers see the same object
            // that setUserState stored.
            return AppState.instance.userState;
        }
        return (UserState) result.result;
    }

    /**
     * 使用防沉迷服务前，必须进行初始化
     *
     * @param context
     * @param packageName
     */
    public static boolean checkAntiAddiction(Context context, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 144, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (!result.isSupported) {
            AntiStateManager stateManager = AntiStateManager.instance;
            if (!PatchProxy.proxy(new Object[]{context}, stateManager, AntiStateManager.changeQuickRedirect, false, 136, new Class[]{Context.class}, Void.TYPE).isSupported) {
                // Keeps the application context rather than the caller's, so the singleton never
                // holds on to an Activity. This runs before AppState.init, whose result is
                // returned to the caller unchanged.
                stateManager.context = context.getApplicationContext();
            }
            return AppState.instance.init(context, packageName);
        }
        return ((Boolean) result.result).booleanValue();
    }

    /**
     * 开始防沉迷
     *
     * @param packageName
     */
    public static void startAntiAddiction(String packageName) {
        if (PatchProxy.proxy(new Object[]{packageName}, null, changeQuickRedirect, true, 145, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        AppState core = AppState.instance;
        // The same packageName goes through AppState's redirect check before the log and the
        // support test run.
        if (!PatchProxy.proxy(new Object[]{packageName}, core, AppState.changeQuickRedirect, false, 177, new Class[]{String.class}, Void.TYPE).isSupported) {
            Logger.d("MiAntiSDK", "MiAntiSDKCore startAntiAddiction curPackage:" + packageName);
            // Packages that AppState does not report as supported are only logged; no strategy is
            // started for them.
            if (core.isSupportedPackage(packageName)) {
                core.getStrategy().start(packageName);
            }
        }
    }

    public static void startAntiAddictionImmediate(String packageName) {
        if (PatchProxy.proxy(new Object[]{packageName}, null, changeQuickRedirect, true, 146, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        AppState core = AppState.instance;
        if (!PatchProxy.proxy(new Object[]{packageName}, core, AppState.changeQuickRedirect, false, 178, new Class[]{String.class}, Void.TYPE).isSupported) {
            Logger.d("MiAntiSDK", "MiAntiSDKCore startAntiAddictionImmediate curPackage:" + packageName);
            // Unlike startAntiAddiction, this also requires the current strategy to be an
            // AntiAddictionStrategy; otherwise nothing starts. The second start argument is passed
            // as true.
            if (core.isSupportedPackage(packageName) && core.getStrategy() instanceof AntiAddictionStrategy) {
                core.getStrategy().start(packageName, true);
            }
        }
    }

    /**
     * 移除包名
     *
     */
    public static void removePackage(String packageName) {
        if (PatchProxy.proxy(new Object[]{packageName}, null, changeQuickRedirect, true, 158, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        AppState core = AppState.instance;
        if (!PatchProxy.proxy(new Object[]{packageName}, core, AppState.changeQuickRedirect, false, 186, new Class[]{String.class}, Void.TYPE).isSupported) {
            // Drops the package from AppState's activePackages collection.
            core.activePackages.remove(packageName);
        }
    }

    /**
     * 设置当前用户的状态
     *
     * @param userState
     */
    public static void setUserState(UserState userState) {
        if (!PatchProxy.proxy(new Object[]{userState}, null, changeQuickRedirect, true, 149, new Class[]{UserState.class}, Void.TYPE).isSupported) {
            AppState.instance.userState = userState;
        }
    }

    public static void setHandler(UserInfo userInfo) {
        if (!PatchProxy.proxy(new Object[]{userInfo}, null, changeQuickRedirect, true, 154, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
            // Stores the given UserInfo in AppState.userInfo; nothing else is set.
            AppState.instance.userInfo = userInfo;
        }
    }
}
