package com.xy.mid_common.utils;

import android.os.SystemClock;

public class XyUtil {
    private static final long MIN_CLICK_INTERVAL = 1000;
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * True when called again within a second of the last call that was let through.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
