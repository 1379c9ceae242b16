/*
 * Holds the context being watched and the current foreground package, and bridges two listener
 * paths. Package changes arriving through the fixed AppStateListener go to whichever
 * IStateListener was last set. notifyState pushes a computed state to the listener held by
 * AppState.INSTANCE. Both paths drop the event when no listener is installed. currentPackage is
 * protected so subclasses can set it, and getWatchPackageName returns it.
 */
package com.xiaomi.ecosys.gameservice;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.ecosys.gameservice.anti.MiAntiState;

/**
 * Base of the app-state watchers: keeps the foreground package and hands package changes to the
 * state listener; states worked out by the time report go to AppState's message listener.
 */
public abstract class AbstractWatcher implements IAppStateWatcher, StateNotifier {
    public final Context context;
    protected String currentPackage;
    private IStateListener stateListener;

    public interface AppStateListener {
        void onAppStateChanged(String prev, String curr);
    }

    private final AppStateListener appStateListener = new AppStateListener() {
        @Override
        public void onAppStateChanged(String prev, String curr) {
            // Reading the field once into a local means a concurrent setStateListener(null) cannot
            // clear it between the null check and the call.
            IStateListener listener = stateListener;
            if (listener != null) {
                listener.onPackageChanged(prev, curr);
            }
        }
    };

    public AbstractWatcher(Context context) {
        this.context = context;
    }

    public AppStateListener getAppStateListener() {
        return appStateListener;
    }

    @Override
    public void setStateListener(IStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public String getWatchPackageName() {
        return currentPackage;
    }

    @Override
    public void notifyState(String packageName, MiAntiState state, UsageRecord record) {
        IMessageListener listener = AppState.INSTANCE.listener;
        if (listener != null) {
            listener.onMessage(packageName, state, record);
        }
    }

    public abstract void finishAllActivities2();

    public abstract Activity getCurrentActivity2();
}
