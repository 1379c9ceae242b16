package com.xiaomi.ecosys.gameservice;

/**
 * Starts watching a package for anti-addiction: the timers run for it from now on (AppState's
 * reportAndCheck, then its play-time reporter).
 */
public class AntiAddictionStrategy {
    private final AppState core;

    public AntiAddictionStrategy(AppState core) {
        this.core = core;
    }

    public void start(String packageName) {
        start(packageName, false);
    }

    /** immediate also restarts timers that the cover had switched off. */
    public void start(String packageName, boolean immediate) {
        core.pausedPackages.remove(packageName);
        core.activePackages.add(packageName);
        // The heartbeat reports the package; the play time is reported while the player needs it.
        if (core.reportAndCheck(packageName)) {
            core.primaryStore().onMessage(packageName);
        }
        if (immediate) {
            core.getCheckTimer().setEnabled(true);
            core.getPlayTimer().setEnabled(true);
        }
    }
}
