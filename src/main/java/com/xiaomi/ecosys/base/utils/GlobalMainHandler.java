package com.xiaomi.ecosys.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main looper, shared by the SDK to deliver callbacks on the main thread.
 */
public class GlobalMainHandler extends Handler {
    private static volatile GlobalMainHandler instance;

    private GlobalMainHandler() {
        super(Looper.getMainLooper());
    }

    public static GlobalMainHandler getInstance() {
        if (instance == null) {
            synchronized (GlobalMainHandler.class) {
                if (instance == null) {
                    instance = new GlobalMainHandler();
                }
            }
        }
        return instance;
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
