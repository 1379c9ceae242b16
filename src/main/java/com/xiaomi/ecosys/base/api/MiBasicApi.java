/*
 * Process-wide singleton that starts the SDK in two stages and fans each stage out to registered
 * callbacks. onAppLaunch stores the application context, sets up preferences, cache and runtime
 * logging, and builds appInfo from manifest meta-data. It then notifies callbacks on a background
 * thread and goes on to onUserAgreed if privacy acceptance is already stored. onUserAgreed acts
 * once per process: it persists acceptance, installs the crash reporter, starts hot patching and
 * configures logging. After that, on a background thread, it initializes tracking, notifies every
 * callback and requests a log upload. Modules add themselves to a synchronized callback list,
 * which each dispatch copies before iterating.
 */
package com.xiaomi.ecosys.base.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.ecosys.base.Client;
import com.xiaomi.ecosys.base.CrashReporter;
import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.ecosys.base.listener.CommonApiCallback;
import com.xiaomi.ecosys.base.listener.CommonApiCallbackV2;
import com.xiaomi.ecosys.base.log.LogConfig;
import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.base.log.RuntimeLogger;
import com.xiaomi.ecosys.base.statistics.OneTrackManager;
import com.xiaomi.ecosys.base.thread.AppExecutors;
import com.xiaomi.ecosys.base.utils.CacheManager;
import com.xiaomi.ecosys.base.utils.DebugUtils;
import com.xiaomi.ecosys.base.utils.MiHotPatchUtils;
import com.xiaomi.ecosys.base.utils.SPManager;
import com.xiaomi.ecosys.base.watcher.SDKActivityLifeCycleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MiBasicApi {

    public static final String TAG = Logger.DEF_TAG + ".MiCommonApi";

    /**
     * Written on the caller's thread and read by background tasks; onUserAgreed calls
     * appInfo.getAppId(), so onAppLaunch must have built it first.
     */
    public volatile MiAppInfo appInfo;
    private Context context;
    /**
     * Set as soon as onUserAgreed proceeds, so every later call returns early.
     */
    private boolean agreementDispatched = false;
    /**
     * Becomes true when any callback is registered with the matching key and is never reset, not
     * even by unregisterCallback.
     */
    private boolean gsRegistered = false;

    private SPManager spManager;
    private CrashReporter crashHandler;
    private final List<CommonApiCallback> callbacks = Collections.synchronizedList(new ArrayList<CommonApiCallback>());

    public static MiBasicApi getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * JVM class initialization creates the instance exactly once, on the first getInstance call.
     */
    public static class SingletonHolder {
        private static final MiBasicApi instance = new MiBasicApi();

        private SingletonHolder() {
        }
    }

    private MiBasicApi() {

    }

    /**
     * Both meta-data values must exist and start with "mi_", which is stripped, e.g. "mi_12345"
     * becomes "12345". A missing package entry, missing meta-data, a missing value or a missing
     * prefix all end in the prepared IllegalArgumentException. Failures reading version info are
     * only logged and leave the version fields unset.
     */
    private void createMiAppInfo(Context context) {
        IllegalArgumentException illegalArgumentException = new IllegalArgumentException(
                "AndroidManifest.xml中\n" +
                        "miClientAppId和miClientAppKey必须加上前缀mi_,例如\n" +
                        "        <meta-data\n" +
                        "            android:name=\"miClientAppId\"\n" +
                        "            android:value=\"mi_288xxxxxxxxxxxxxxxx\" />");
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException error) {
            Logger.e(TAG, "createMiAppInfo error:" + error.getMessage());
        }
        if (applicationInfo != null && applicationInfo.metaData != null) {
            String merchantId = applicationInfo.metaData.getString("miClientAppId");
            String merchantKey = applicationInfo.metaData.getString("miClientAppKey");

            if (merchantId != null && merchantKey != null) {
                if (!merchantId.startsWith("mi_")) {
                    throw illegalArgumentException;
                }
                merchantId = merchantId.substring(3);
                if (!merchantKey.startsWith("mi_")) {
                    throw illegalArgumentException;
                }
                merchantKey = merchantKey.substring(3);
                appInfo = new MiAppInfo();
                appInfo.setAppId(merchantId);
                appInfo.setAppKey(merchantKey);
                appInfo.setPackageName(context.getPackageName());
                appInfo.setBaseSdkVersionCode(10701);
                appInfo.setBaseSdkVersionName("SDK_ECOSYS_BASE_1.7.1");

                try {
                    // Uses the application context stored by onAppLaunch rather than the
                    // parameter.
                    PackageInfo info = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
                    appInfo.setAppVerName(info.versionName);
                    // API 28 and later report the long version code.
                    if (Build.VERSION.SDK_INT >= 28) {
                        appInfo.setAppVerCode(String.valueOf(info.getLongVersionCode()));
                    } else {
                        appInfo.setAppVerCode(String.valueOf(info.versionCode));
                    }
                } catch (Throwable error) {
                    Logger.e(TAG, "createMiAppInfo error:" + error.getMessage());
                }
            } else {
                throw illegalArgumentException;
            }
        } else {
            throw illegalArgumentException;
        }
    }

    /**
     * Runs on a background thread; only CommonApiCallbackV2 instances receive onAppLaunch, and the
     * lifecycle manager is initialized before any of them.
     */
    private void dispatchOnAppLaunch(boolean agreed) {
        initActivityLifeCycle();
        // A copy: the providers created after the first one still register on the main thread.
        for (CommonApiCallback callback : new ArrayList<>(callbacks)) {
            if (callback instanceof CommonApiCallbackV2) {
                ((CommonApiCallbackV2) callback).onAppLaunch(context, appInfo, agreed);
            }
        }
    }

    private void dispatchOnUserAgreedEvent() {
        Logger.e(TAG,"call dispatchOnUserAgreedEvent:"+callbacks.size());
        // Every callback, V2 or not, receives onUserAgreed; iterating a copy keeps concurrent
        // registration from disturbing the loop.
        for (CommonApiCallback callback : new ArrayList<>(callbacks)) {
            callback.onUserAgreed(context, appInfo);
        }
    }

    private void initActivityLifeCycle() {
        SDKActivityLifeCycleManager.getInstance().init(context);
    }

    /**
     * 将CrashReporter设为默认异常处理器,并保留原有处理器
     */
    private void initSDKCrashHandler() {
        // Installs at most once and keeps the previous default handler, which CrashReporter calls
        // after recording.
        if (crashHandler == null) {
            Thread.UncaughtExceptionHandler defaultHandler
                    = Thread.getDefaultUncaughtExceptionHandler();
            crashHandler = new CrashReporter(context, defaultHandler);
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    }

    private void initPatchModule() {
        AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
            @Override
            public void run() {
                // Hot patching is skipped on API levels 24 and 25.
                if (Build.VERSION.SDK_INT != 24 && Build.VERSION.SDK_INT != 25) {
                    MiHotPatchUtils.initHotPatch(context, appInfo);
                }
            }
        });

    }

    /**
     * Persists the flag read by acceptedAcceptUserPrivacy, so each later onAppLaunch goes straight
     * on to onUserAgreed.
     */
    private void setAcceptedAcceptUserPrivacy(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("mioauth_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("acceptedAcceptUserPrivacy", true);
        editor.apply();
    }

    public boolean acceptedAcceptUserPrivacy(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("mioauth_sp", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("acceptedAcceptUserPrivacy", false);
    }

    public Context getContext() {
        return context;
    }

    public boolean isGsRegistered() {
        return gsRegistered;
    }

    /**
     * A null context is ignored. The context must be stored before createMiAppInfo, which reads
     * this.context, and an exception from createMiAppInfo stops the launch before any dispatch.
     */
    public void onAppLaunch(final Context context) {
        if(context==null){
            return;
        }
        Logger.e("onAppLaunch:"+context);
        this.context = context.getApplicationContext();
        this.spManager = SPManager.get(this.context, "mi_game_service");
        CacheManager.getInstance().init(spManager);
        RuntimeLogger.getInstance().init(context);
        createMiAppInfo(context);
        // Read once so that the callbacks and the decision below see the same value.
        final boolean agreed = acceptedAcceptUserPrivacy(context);
        AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
            @Override
            public void run() {
                dispatchOnAppLaunch(agreed);
            }
        });
        if (agreed) {
            // Runs synchronously, after the launch dispatch has been queued on the same executor.
            onUserAgreed(context);
        }
    }

    public void onUserAgreed(Context context) {
        if(context==null){
            Logger.e(TAG,"onUserAgreed context==null");
            return;
        }
        if (agreementDispatched) {
            Logger.e(TAG,"dispatchedAgreementResult = true");
            return;
        }
        // Only fills the context when onAppLaunch has not already stored one.
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }

        Logger.e(TAG,"start call onUserAgreed");
        // Set before the remaining steps, so a repeat call returns early even if a later step
        // throws.
        agreementDispatched = true;
        DebugUtils.initLogEnabled(this.context);
        setAcceptedAcceptUserPrivacy(context);
        initSDKCrashHandler();
        initPatchModule();
        Client.init(this.context);
        LogConfig.Builder.config(this.context).setAppId(appInfo.getAppId()).setPkgName(appInfo.getPackageName());

        // Tracking is initialized before callbacks are told of the agreement, and the log upload
        // is requested last.
        AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
            @Override
            public void run() {
                OneTrackManager.getInstance().init(MiBasicApi.this.context);
                dispatchOnUserAgreedEvent();
                RuntimeLogger.getInstance().notifyUpload(true);
            }
        });
        Logger.e(TAG,"call onUserAgreed end");
    }

    public void registerCallback(CommonApiCallback callback) {
        registerCallback(callback, null);
    }

    /**
     * apiKey may be null; TextUtils.equals accepts null. The list allows duplicates, so a callback
     * added twice is notified twice.
     */
    public void registerCallback(CommonApiCallback callback, String apiKey) {
        if (callback == null) {
            return;
        }
        if (TextUtils.equals(apiKey, "milggjar")) {
            gsRegistered = true;
        }
        callbacks.add(callback);
    }

    public void unregisterCallback(CommonApiCallback callback) {
        if (callback == null) {
            return;
        }
        // Removes only one occurrence of a callback that was registered more than once.
        callbacks.remove(callback);
    }
}
