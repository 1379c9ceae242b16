/*
 * Process-wide singleton with one marquee listener slot, which callers set and read directly.
 */
package com.xiaomi.ecosys.gameservice;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

/**
 * Holds the listener that shows marquee notices.
 */
public class MarqueeManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "MiAntiSDK.Marquee";
    private static final MarqueeManager INSTANCE = new MarqueeManager();
    /**
     * Volatile, so a listener assigned on one thread is seen by another; it stays null until
     * something assigns it.
     */
    public volatile MarqueeListener listener;

    public static MarqueeManager getInstance() {
        return INSTANCE;
    }
}
