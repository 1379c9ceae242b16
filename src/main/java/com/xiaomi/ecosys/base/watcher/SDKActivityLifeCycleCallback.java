package com.xiaomi.ecosys.base.watcher;

import android.app.Activity;

/**
 * App-level lifecycle events that SDKActivityLifeCycleManager derives from the activity callbacks.
 */
public interface SDKActivityLifeCycleCallback {
    void onAppForeground(String packageName);

    void onAppBackground(String packageName);

    void onAppExit();

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void startAntiByService(String type);
}
