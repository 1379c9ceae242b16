package com.xiaomi.ecosys.base.utils;

/**
 * Keeps small values (the reported cp open id and channel) in the SDK's preferences.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private SPManager spManager;

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void init(SPManager spManager) {
        this.spManager = spManager;
    }

    public void save(String key, String value) {
        if (spManager != null) {
            spManager.put(key, value);
        }
    }
}
