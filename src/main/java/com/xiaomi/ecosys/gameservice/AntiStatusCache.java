package com.xiaomi.ecosys.gameservice;

/**
 * The last anti-addiction status received, replayed to a listener that registers later.
 * lastTime -1 means none was received yet.
 */
public class AntiStatusCache {
    public static final AntiStatusCache INSTANCE = new AntiStatusCache();
    public volatile long lastTime = -1L;
    public volatile int lastStatus;
}
