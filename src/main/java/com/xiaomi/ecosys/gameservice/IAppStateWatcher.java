package com.xiaomi.ecosys.gameservice;

/**
 * Watches which package is in the foreground and reports changes to its listener.
 */
public interface IAppStateWatcher {
    void setStateListener(IStateListener listener);

    boolean startWatcher();

    String getWatchPackageName();
}
