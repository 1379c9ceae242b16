package com.xiaomi.ecosys.gameservice;

import android.app.Activity;

import com.xiaomi.ecosys.base.watcher.SDKActivityLifeCycleManager;

/**
 * The game's current activity and foreground package, as the lifecycle manager tracks them.
 */
public class ActivityTracker {
    public static String getPackageName() {
        return SDKActivityLifeCycleManager.getInstance().getForegroundPackage();
    }

    public static Activity getActivity() {
        return SDKActivityLifeCycleManager.getInstance().getCurrentActivity();
    }

    public Activity getCurrentActivity() {
        return getActivity();
    }
}
