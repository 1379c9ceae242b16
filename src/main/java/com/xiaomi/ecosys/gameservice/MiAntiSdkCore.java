package com.xiaomi.ecosys.gameservice;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * State of the anti-addiction cover for the game: the player and device it runs for, the
 * packages it watches, and its timers. init only records the context and SDK version; the
 * machinery starts when a player needs it (AntiAddictionManager.startAntiAddiction).
 */
public class MiAntiSdkCore {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final MiAntiSdkCore INSTANCE = new MiAntiSdkCore();
    public static final MiAntiSdkCore instance = INSTANCE;
    public static final MiAntiSdkCore defaultInstance = INSTANCE;

    public Context context;
    public String sdkVersion;
    public volatile UserState userState;
    public volatile UserInfo userInfo;
    /** The player the heartbeat runs for; set once the service confirms a minor is playing. */
    public volatile UserInfo antiManager;
    public volatile DeviceInfo deviceInfo;
    public final ActivityTracker activityTracker = new ActivityTracker();
    public final Set<String> activePackages = Collections.synchronizedSet(new HashSet<String>());
    public final Set<String> pausedPackages = Collections.synchronizedSet(new HashSet<String>());
    private final AntiTimer checkTimer = new AntiTimer();
    private final AntiTimer playTimer = new AntiTimer();
    private final AntiAddictionStrategy strategy = new AntiAddictionStrategy(this);

    /** A timer of the cover that can be switched off while the cover is shown. */
    public static class AntiTimer {
        public volatile boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public synchronized boolean init(Context context, String sdkVersion) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            this.sdkVersion = sdkVersion;
        }
        deviceInfo = DeviceInfoHolder.INSTANCE.deviceInfo;
        return true;
    }

    public String getForegroundPackage() {
        return ActivityTracker.getPackageName();
    }

    public boolean isSupportedPackage(String packageName) {
        return context != null && TextUtils.equals(packageName, context.getPackageName())
                && !pausedPackages.contains(packageName);
    }

    public AntiAddictionStrategy getStrategy() {
        return strategy;
    }

    public void clearTimers() {
        activePackages.clear();
    }

    public AntiTimer getCheckTimer() {
        return checkTimer;
    }

    public AntiTimer getPlayTimer() {
        return playTimer;
    }
}
