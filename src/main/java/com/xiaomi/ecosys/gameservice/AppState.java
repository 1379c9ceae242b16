/*
 * Holds the process-wide state of an anti-addiction timing core in one shared instance: the host
 * context, the current user, package sets, a watcher of the foreground package and two reporters
 * that are created lazily. init stores the application context, registers stateListener on a new
 * watcher and starts it. From then on, each package change stops reporting for the previous
 * package and posts a background notice for it. For the new package it feeds the heartbeat
 * reporter, schedules the loop and, when timing applies, starts timing. Whether timing applies is
 * decided by an ordered gate: disabled package, the global switch in AntiConfig, then a non-adult
 * user.
 */
package com.xiaomi.ecosys.gameservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.gameservice.anti.MiAntiState;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AppState {

    /**
     * The single shared instance; canPassWitchConstraints and isUserNeedAnti read and write state
     * through it, so another AppState object would not be consulted by them.
     */
    public static final AppState INSTANCE = new AppState();
    /** The same core under the names its callers use. */
    public static final AppState instance = INSTANCE;
    public static final AppState defaultInstance = INSTANCE;
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ActivityTracker activityTracker = new ActivityTracker();
    public volatile UserState userState;
    /** The player the heartbeat runs for; set once the service confirms a minor is playing. */
    public volatile UserInfo antiManager;
    /**
     * Both sets are wrapped for synchronized single calls; iterating one still needs a lock on
     * that set.
     */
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

    /**
     * True only after init has stored a context and the name equals the host app's own package
     * name; before init it is false for every name.
     */
    public boolean isSupportedPackage(String packageName) {
        return appContext != null && TextUtils.equals(packageName, appContext.getPackageName());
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

    public IAppStateWatcher watcher;
    public Context appContext;

    /**
     * Packages listed here skip timing in both gates below; membership is an exact string match.
     */
    public Set<String> disabledPackages = Collections.synchronizedSet(new HashSet<>());

    public UserInfo userInfo;


    public ServiceType prevServiceType;
    public DeviceInfo prevDeviceInfo;
    public long dayLeftMillis;
    /**
     * Starts at -1; isUserNeedAnti sets it to 0 whenever it sees an adult user.
     */
    public long lastReportTime = -1;

    public int anitState = 0;

    public ResultListener timer;
    public SessionChecker checker;

    public String packageName;
    public ServiceInfo info;
    public IMessageListener listener;
    public ResultListener onlineReporter;

    /**
     * Called by the watcher with the previous and the new foreground package; a null or empty name
     * on either side skips that half, so a first switch with no previous package only starts the
     * new one.
     */
    public IStateListener stateListener = new IStateListener() {
        @Override
        public void onPackageChanged(final String prev, String curr) {
            //上一个包不为空则停止loop并通知切到后台
            if (!TextUtils.isEmpty(prev)) {
                // Both reporters are told the previous package left the foreground before the
                // worker's pending loop message 1 is removed.
                primaryStore().onState(false);
                secondaryStore().onState(false);
                AntiStateManager manager = AntiStateManager.instance;
                Logger.d("MiAntiSDK", "stop loop anti message");
                manager.workerHandler.removeMessages(1);
                // Posted to the main looper so the notifier runs on the main thread, whichever
                // thread the watcher calls from.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((AntiAddictionNotifier) listener).onMessage(prev, MiAntiState.STATE_APP_BACKGROUND,
                                new UsageRecord(prev));
                    }
                });
            }
            if (!TextUtils.isEmpty(curr)) {
                // The heartbeat reporter hears of every new foreground package, even one that
                // needs no timing.
                secondaryStore().onMessage(curr);
                AntiStateManager.instance.scheduleLoop(0);
                // A true result means no timing is needed; the timer start and the foreground
                // notice below happen only when it is false.
                boolean passed = canPassWitchConstraints(curr);
                if (!passed) {
                    // A stored record with mode above 0 goes straight to the notifier with its
                    // state type; otherwise the timing reporter is started for the package.
                    if (info != null && info.record.mode > 0) {
                        ((AntiAddictionNotifier) listener).onMessage(curr,
                                MiAntiState.fromInt(info.type), info.record);
                    } else {
                        primaryStore().onMessage(curr);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((AntiAddictionNotifier) listener).onMessage(curr, MiAntiState.STATE_APP_FOREGROUND,
                                    new UsageRecord(curr));
                        }
                    });
                }
            }
        }
    };
    /**
     * Bound to the main looper; the listener uses it to deliver notifier calls on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so concurrent callers cannot both pass the null check; once appContext is set,
     * later calls return true without replacing the package name or the watcher.
     */
    public synchronized boolean init(Context context, String packageName) {
        if (appContext != null) {
            Logger.d("MiAntiSDK", "inited, ignore!");
            return true;
        }
        Logger.d("MiAntiSDK", "MiAntiSDKCore init context:" + context);
        // Keeping the application context rather than the caller's avoids holding an Activity for
        // the life of the process.
        this.appContext = context.getApplicationContext();
        this.packageName = packageName;

        ServiceWatcher appStateWatcher = new ServiceWatcher(appContext);
        //设置一个默认处理器
        if (checker == null) {
            checker = new SessionChecker(context);
        }
        return setAppStateWatcher(context, appStateWatcher);
    }

    private boolean setAppStateWatcher(Context context, IAppStateWatcher watcher) {
        // The listener and the notifier are assigned before startWatcher, so a package change
        // raised as soon as watching starts finds both in place.
        this.watcher = watcher;
        watcher.setStateListener(stateListener);
        this.listener = new AntiAddictionNotifier(context);
        // The result of init is whatever the watcher's start reports.
        return watcher.startWatcher();
    }

    /**
     * The first check that applies returns true. Example: a user with adult false but an empty
     * userId still passes, and so does a null user.
     */
    private boolean canPassWitchConstraints(String curPackage) {
        // 被禁用的应用不需要执行计时
        if (INSTANCE.isPackageDisabled(curPackage)) {
            return true;
        }

        // 防沉迷总开关
        if (!AntiConfig.addiction) {
            Logger.d("MiAntiSDK", curPackage + " anti not enabled");
            return true;
        }

        // 用户年龄检查 (成人不用执行计时)
        boolean needAnti;
        UserInfo user = INSTANCE.userInfo;
        if (user != null) {
            needAnti = !TextUtils.isEmpty(user.userId) && !user.adult;
        } else {
            Logger.d("MiAntiSDK", "user not set");
            needAnti = false;
        }
        if (!needAnti) {
            Logger.d("MiAntiSDK", curPackage + " user is adult");
            return true;
        }

        Logger.d("MiAntiSDK", curPackage + " anti enabled");
        return false;
    }

    /**
     * Returns true only when every gate says timing is due and the package is in the foreground;
     * the heartbeat reporter is fed before any gate, so it sees the call even when false is
     * returned.
     */
    public final boolean reportAndCheck(String curPackage) {
        Logger.d("MiAntiSDK", "reportAndCheck curPackage:" + curPackage);
        secondaryStore().onMessage(curPackage);

        //应用包名被禁用
        if (isPackageDisabled(curPackage)) {
            Logger.d("MiAntiSDK", "reportAndCheck curPackage is disabled");
            return false;
        }

        // 防沉迷总开关
        if (!AntiConfig.addiction) {
            Logger.d("MiAntiSDK", "reportAndCheck addiction is false");
            return false;
        }

        // 用户不需要防沉迷
        if (!isUserNeedAnti()) {
            Logger.d("MiAntiSDK", "reportAndCheck isUserNeedAnti is false");
            return false;
        }

        // 应用不在前台
        if (!TextUtils.equals(curPackage, getForegroundPackage())) {
            Logger.d("MiAntiSDK", "reportAndCheck curPackage != ForegroundPackage");
            return false;
        }

        // Throws IllegalStateException when no watcher has been set.
        checkWatcherInited();

        return true;
    }

    // 成人用户会重置状态与上报时间
    private boolean isUserNeedAnti() {
        // Unlike the listener's gate, this ignores userId; a null user means no timing and changes
        // no state.
        UserInfo user = INSTANCE.userInfo;
        if (user == null) {
            return false;
        }
        if (!user.adult) {
            Logger.d("MiAntiSDK", "child user need anti");
            return true;
        }
        INSTANCE.anitState = 1;
        INSTANCE.lastReportTime = 0L;
        Logger.d("MiAntiSDK", "adult user not need anti");
        return false;
    }

    public final void checkWatcherInited() {
        if (watcher == null) {
            throw new IllegalStateException("should call MiAntiSDK.init first or use MiAntiSDK.setAppStateWatcher to use your owen !!!");
        }
    }

    // 应用是否被禁用
    public boolean isPackageDisabled(String packageName) {
        return disabledPackages.contains(packageName);
    }

    /**
     * 获取当前前台应用
     */
    public String getForegroundPackage() {
        return watcher.getWatchPackageName();
    }

    /**
     * Created on first use with the context stored by init and reused afterwards; primaryStore
     * below does the same for the timing reporter.
     */
    public final ResultListener secondaryStore() {
        if (onlineReporter == null) {
            onlineReporter = new HeartBeatReporter(this.appContext);
        }
        return onlineReporter;
    }

    public final ResultListener primaryStore() {
        if (timer == null) {
            timer = new AntiTimeReporter(this.appContext);
        }
        return timer;
    }
}
