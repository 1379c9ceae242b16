/*
 * Follows app and activity lifecycle events from SDKActivityLifeCycleManager and acts on them.
 * Foreground and background changes update currentPackage right away and are passed to the app
 * state listener on a dedicated handler thread. Each resumed activity becomes the new host for the
 * overlay view. A service message with error code 407 starts anti-addiction enforcement. The
 * constructor registers the callback, but startWatcher must run before any change is forwarded,
 * because handler stays null until then.
 */
package com.xiaomi.ecosys.gameservice;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.base.utils.ViewUtils;
import com.xiaomi.ecosys.base.watcher.SDKActivityLifeCycleCallback;
import com.xiaomi.ecosys.base.watcher.SDKActivityLifeCycleManager;

import org.json.JSONObject;

public class ServiceWatcher extends AbstractWatcher {
    public HandlerThread handlerThread;
    public Handler handler;

    /**
     * Seeds currentPackage from the manager so it holds the foreground package even before the
     * first foreground event arrives.
     */
    public ServiceWatcher(Context context) {
        super(context);
        SDKActivityLifeCycleManager.getInstance().registerCallback(lifeCycleCallback);
        currentPackage = SDKActivityLifeCycleManager.getInstance().getForegroundPackage();
        Logger.d("MiAntiSDK", "SDKAppStateChangeWatcherImp init foregroundPackage:" + currentPackage);
    }

    @Override
    public void finishAllActivities2() {
        // Finish every tracked activity and forget them.
        for (Activity activity : SDKActivityLifeCycleManager.getInstance().activityList) {
            activity.finish();
        }

        // The list is cleared only after the loop, so the iteration never runs over a list being
        // emptied.
        SDKActivityLifeCycleManager.getInstance().activityList.clear();
    }

    @Override
    public Activity getCurrentActivity2() {
        return SDKActivityLifeCycleManager.getInstance().getCurrentActivity();
    }

    /**
     * Each call starts a new thread; its looper runs every listener notification posted below. It
     * always returns true.
     */
    public boolean startWatcher() {
        handlerThread = new HandlerThread("service_watcher");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        return true;
    }

    public SDKActivityLifeCycleCallback lifeCycleCallback = new SDKActivityLifeCycleCallback() {
        @Override
        public void onAppBackground(String packageName) {
            Logger.d("MiAntiSDK", "SDKAppStateChangeWatcherImp onAppBackground packageName:" + packageName);
            // currentPackage is cleared at once on the calling thread, while the listener runs
            // later on the handler thread.
            currentPackage = null;
            if (handler == null) {
                return;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.d("MiAntiSDK", packageName + " go background");
                    // The listener gets the package that left as the first argument and null as
                    // the new foreground.
                    getAppStateListener().onAppStateChanged(packageName, null);
                }
            });
        }

        @Override
        public void onAppExit() {
            Logger.d("MiAntiSDK", "SDKAppStateChangeWatcherImp onAppExit");
            // Goes through the manager's own finishAllActivities, not finishAllActivities2 above.
            SDKActivityLifeCycleManager.getInstance().finishAllActivities();
        }

        @Override
        public void onAppForeground(String packageName) {
            Logger.d("MiAntiSDK", "SDKAppStateChangeWatcherImp onAppForeground packageName:" + packageName);
            currentPackage = packageName;
            if (handler == null) {
                return;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // currentPackage is read when the runnable runs, not when it was posted. If a
                    // background event comes in between, for example foreground A then background
                    // A, the listener gets (null, null).
                    Logger.d("MiAntiSDK", currentPackage + " go foreground");
                    getAppStateListener().onAppStateChanged(null, currentPackage);
                }
            });
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Logger.d("MiAntiSDK", "SDKAppStateChangeWatcherImp onActivityResumed activity:" + activity);
            ContentViewManager manager = ContentViewManager.getInstance();
            // Detach the overlay from the previous activity's content before moving to the new one.
            if (manager.contentLayout != null) {
                OverlayView overlayView = manager.overlayView;
                if (overlayView != null) {
                    ViewUtils.clearViewInParent(overlayView);
                }
            }
            // The new activity's content frame is stored so attachOverlay places the overlay
            // there.
            manager.decorView = activity.getWindow().getDecorView();
            manager.contentLayout = (FrameLayout) manager.decorView.findViewById(android.R.id.content);
            // Nothing is attached until an overlay view exists and a user with a non-empty fuid is
            // logged in.
            if (manager.overlayView != null) {
                MiAppInfo appInfo = GameServiceClient.getInstance().appInfo;
                // Only re-attach when a user is logged in.
                if (appInfo != null && !TextUtils.isEmpty(appInfo.getFuid())) {
                    manager.attachOverlay();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Logger.d("MiAntiSDK", "SDKAppStateChangeWatcherImp onActivityPaused activity:" + activity);
        }

        @Override
        public void startAntiByService(String message) {
            Logger.d("MiAntiSDK", "SDKAppStateChangeWatcherImp startAntiByService");
            try {
                // A null or empty message returns before parsing. Malformed JSON and a null
                // appInfo or context are caught by the Throwable handler below and only logged.
                if (TextUtils.isEmpty(message)) {
                    return;
                }

                Logger.d("MiAntiSDK", "startAntiByService:" + message);
                JSONObject messageObject = new JSONObject(message);
                ServiceResult messageVerifyId = new ServiceResult(messageObject);

                Logger.d("MiAntiSDK", "startAntiByService messageVerifyId:" + messageVerifyId);
                // Only error code 407 acts; any other code is logged and ignored. The user state
                // is set first, then the session with its fuid, open session, pay info and adult
                // flag. Enforcement starts last, for this app's package.
                if (messageVerifyId.errorCode == 407) {
                    MiAppInfo appInfo = GameServiceClient.getInstance().appInfo;
                    Context context = GameServiceClient.getInstance().context;

                    AntiAddictionManager.setUserState(new UserState(appInfo.getAppId(), context.getPackageName(), false, false));
                    UserInfo userSession = new UserInfo(appInfo.getFuid(), messageVerifyId.openSession);
                    userSession.payInfo = messageVerifyId.payInfo;
                    userSession.adult = messageVerifyId.adult;
                    AntiAddictionManager.setHandler(userSession);
                    AntiAddictionManager.startAntiAddictionImmediate(context.getPackageName());
                }
            } catch (Throwable e) {
                Logger.d("MiAntiSDK", "ServiceClient_startAntiByService_ex" + Logger.getStackTraceString(e));
            }
        }
    };
}
