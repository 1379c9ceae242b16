/*
 * Tracks the activities of the app process through Application lifecycle callbacks and passes
 * foreground, background, resume, pause and exit events to registered SDKActivityLifeCycleCallback
 * listeners. Call init first, because it registers the single shared instance with the
 * Application. After that, start and stop events change a counter, and only its 0→1 and 1→0 steps
 * report foreground and background. Resume and pause track the current activity. Create and
 * destroy keep a list of live activities, and exit is reported only after a delayed recheck of
 * that list. Activities whose local class name contains "MiAntiAlertActivity" are left out of the
 * counting and out of the resume and pause notifications.
 */
package com.xiaomi.ecosys.base.watcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.base.utils.GlobalMainHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * SDK 使用的activity生命周期管理，用于检测app前后台切换
 */
public class SDKActivityLifeCycleManager implements Application.ActivityLifecycleCallbacks {

    //<editor-fold desc="单例">
    private static final SDKActivityLifeCycleManager instance = new SDKActivityLifeCycleManager();

    public static SDKActivityLifeCycleManager getInstance() {
        return instance;
    }
    //</editor-fold>

    private String foregroundPackage;

    /**
     * Read from the context in init, and reported as the foreground package when the first
     * activity starts.
     */
    private String packageName;

    private Application application;

    private List<SDKActivityLifeCycleCallback> callbacks = new ArrayList<>();

    /**
     * Changed in onActivityStarted and onActivityStopped, not on resume, so it counts started
     * activities, leaving out the excluded name.
     */
    private int resumedCount;

    /**
     * Set on resume and cleared on pause, so it is null while no activity is resumed.
     */
    private Activity currentActivity;

    /**
     * Fallback that getCurrentActivity uses between a pause and the next resume; being weak, it
     * does not keep the activity alive.
     */
    private WeakReference<Activity> defaultActivityRef;

    public boolean activityListEmpty(){
        if (activityList == null || activityList.isEmpty()){
            return true;
        }
        return false;
    }

    /**
     * Live activities in creation order: added in onActivityCreated, removed in
     * onActivityDestroyed.
     */
    public ArrayList<Activity> activityList = new ArrayList<>();

    /**
     * 结束所有界面
     */
    public void finishAllActivities() {
        // Wrapping null makes the fallback reference return null, so getCurrentActivity cannot
        // hand back an activity that is being finished.
        setDefaultActivity(null);
        if (!activityList.isEmpty()){
            for (Activity activity: activityList) {
                activity.finish();
            }
        }
        activityList.clear();

        // 结束进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 获取前台pkgName名称，只保证SDK自己主进程内生效
     *
     * @return 前台app的包名，null表示已经退到后台
     */
    public String getForegroundPackage() {
        return foregroundPackage;
    }

    public Activity getCurrentActivity() {
        // When nothing is resumed and the fallback is still reachable, that activity is cached as
        // current until the next pause.
        if (currentActivity == null && defaultActivityRef != null) {
            final Activity activity = defaultActivityRef.get();
            if (activity != null) {
                currentActivity = activity;
            }
        }
        Logger.d(TAG,"getCurrentActivity currentActivity: " + currentActivity);
        return currentActivity;
    }

    private static final String TAG = "ActivityLifeCycle";

    public void init(Context context) {
        // Registering on the Application delivers callbacks for every activity in the process;
        // packageName, read here, is what foreground events report.
        application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(this);
        packageName = context.getPackageName();
    }

    public void registerCallback(SDKActivityLifeCycleCallback callback) {
        callbacks.add(callback);
    }

    public void unregister(SDKActivityLifeCycleCallback callback) {
        if (null != callback) {
            callbacks.remove(callback);
        }
    }

    public void setDefaultActivity(Activity defaultActivity) {
        this.defaultActivityRef = new WeakReference<>(defaultActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.d(TAG,"onActivityCreated: " + activity.getClass().getSimpleName());
        activityList.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.d(TAG,"onActivityStarted: " + activity.getClass().getSimpleName());
        // The excluded activity neither raises the count nor triggers foreground, and
        // onActivityStopped skips it too, which keeps the counter balanced.
        if (activity.getLocalClassName().contains("MiAntiAlertActivity")) {
            return;
        }

        resumedCount++;
        Logger.d(TAG,activity.getClass().getSimpleName()+"  Resumed: " + resumedCount);
        // 只要有一个activity启动就表示app到前台
        if (resumedCount == 1) {
            //上报进前台
            foregroundPackage = packageName;
            if (!callbacks.isEmpty()) {
                for (SDKActivityLifeCycleCallback tempCallback : callbacks) {
                    tempCallback.onAppForeground(foregroundPackage);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.d(TAG,"onActivityResumed: " + activity.getClass().getSimpleName());
        // Assigned before the exclusion check, so the excluded activity still becomes current even
        // though listeners are not told.
        currentActivity = activity;
        if (activity.getLocalClassName().contains("MiAntiAlertActivity")) {
            return;
        }

        if (!callbacks.isEmpty()) {
            for (SDKActivityLifeCycleCallback tempCallback : callbacks) {
                tempCallback.onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.d(TAG,"onActivityPaused: " + activity.getClass().getSimpleName());
        // Cleared for every activity, including the excluded one.
        currentActivity = null;
        if (activity.getLocalClassName().contains("MiAntiAlertActivity")) {
            return;
        }

        if (!callbacks.isEmpty()) {
            for (SDKActivityLifeCycleCallback tempCallback : callbacks) {
                tempCallback.onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.d(TAG,"onActivityStopped: " + activity.getClass().getSimpleName());
        if (activity.getLocalClassName().contains("MiAntiAlertActivity")) {
            return;
        }

        resumedCount--;
        Logger.d(TAG,activity.getClass().getSimpleName()+" Stopped: " + resumedCount);
        // 所有activity都stop后表示app到后台
        if (resumedCount == 0) {
            //上报进后台
            String preForegroundPackage = foregroundPackage;
            foregroundPackage = null;
            if (!callbacks.isEmpty()) {
                for (SDKActivityLifeCycleCallback tempCallback : callbacks) {
                    tempCallback.onAppBackground(preForegroundPackage);
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.d(TAG,"onActivitySaveInstanceState: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityList.remove(activity);
        Logger.d(TAG,"onActivityDestroyed: " + activity.getClass().getSimpleName());
        // The list is checked again after 2000 ms on the main handler; if another activity was
        // created within that delay, the list is no longer empty and no exit is reported.
        if (activityList.isEmpty()){
            Logger.d(TAG,"onActivityDestroyed and activityList is Empty");
            // 延时后再次确认界面列表为空，才通知app退出
            GlobalMainHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG,"onActivityDestroyed: double check activityList:"+activityList);
                    if (activityList.isEmpty()){
                        for (SDKActivityLifeCycleCallback callback : callbacks) {
                            callback.onAppExit();
                        }
                    }
                }
            },2000);
        }
    }

    /**
     * Sends the type string to every listener without reading or changing any lifecycle state.
     */
    public void startAntiByService(String type){
        if (!callbacks.isEmpty()) {
            for (SDKActivityLifeCycleCallback callback : callbacks) {
                callback.startAntiByService(type);
            }
        }
    }
}
