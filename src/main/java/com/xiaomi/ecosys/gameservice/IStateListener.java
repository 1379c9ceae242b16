package com.xiaomi.ecosys.gameservice;

/**
 * Told when the foreground package changes: prev went to the background, curr came forward.
 */
public interface IStateListener {
    void onPackageChanged(String prev, String curr);
}
