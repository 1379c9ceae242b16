/*
 * Stores the activity for StringUtils.viewpageLoadUrl; the flag is only logged.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;

/**
 * 游戏界面创建时记录游戏界面
 */
public class SdkStarter {

    public static void start(Activity activity, boolean logEnabled) {
        StringUtils.gameActivity = activity;
        Logger2.log("sdk start, log " + logEnabled);
    }
}
