package com.xy.mid_common;

import android.app.Application;
import android.content.Context;

/**
 * The game's Application: hands the process start to the middle layer, which loads the
 * configuration and initialises the channel before any activity runs.
 */
public class XYApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        XYSdk.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        XYSdk.getInstance().initApplication(this);
    }
}
