/*
 * Entry point for in-app purchase calls. Each operation method (environment query, product query,
 * purchase query, purchase creation, price purchase and purchase finishing) wraps the caller's
 * callback in one that logs and tracks the outcome, then runs preCheck, and passes the work to the
 * matching IapUtils method only when preCheck returns true. preCheck blocks the calling thread
 * while it waits for the onUserAgreed latch, a nested environment query and an upgrade check, and
 * it marks the operation busy in operationStates. onUserAgreed stores the application context and
 * app info and sets up the connection, and it schedules onSdkInit on a background executor to
 * report to the service and resolve bizType; preCheck calls onUserAgreed itself if it has never
 * run. Most methods first ask PatchProxy, and a supported result replaces the rest of the body.
 */
package com.xiaomi.ecosys.iap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.ecosys.base.BaseSDKConnection;
import com.xiaomi.ecosys.base.Client;
import com.xiaomi.ecosys.base.api.MiBasicApi;
import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.ecosys.base.listener.UpgradeListener;
import com.xiaomi.ecosys.base.log.LogConfig;
import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.base.statistics.DataCollectFactory;
import com.xiaomi.ecosys.base.statistics.OneTrackManager;
import com.xiaomi.ecosys.base.statistics.OneTrackNumBean;
import com.xiaomi.ecosys.base.thread.AppExecutors;
import com.xiaomi.ecosys.base.utils.HyUtils;
import com.xiaomi.ecosys.base.utils.ResourceUtil;
import com.xiaomi.ecosys.base.utils.RomUtils;
import com.xiaomi.ecosys.base.utils.SPManager;
import com.xiaomi.ecosys.base.utils.ViewUtils;
import com.xiaomi.ecosys.base.watcher.SDKActivityLifeCycleManager;
import com.xiaomi.ecosys.iap.callback.BasePurchaseCallback;
import com.xiaomi.ecosys.iap.callback.CreatePurchaseCallback;
import com.xiaomi.ecosys.iap.callback.EnvironmentStatusCallback;
import com.xiaomi.ecosys.iap.callback.FinishPurchaseCallback;
import com.xiaomi.ecosys.iap.callback.QueryProductsCallback;
import com.xiaomi.ecosys.iap.callback.QueryPurchasesCallback;
import com.xiaomi.ecosys.iap.entry.PurchaseData;
import com.xiaomi.ecosys.iap.entry.ResultForSDK;
import com.xiaomi.ecosys.iap.parameter.FinishPurchaseParameter;
import com.xiaomi.ecosys.iap.parameter.PurchaseParameter;
import com.xiaomi.ecosys.iap.parameter.QueryProductsParameter;
import com.xiaomi.ecosys.iap.parameter.QueryPurchasesParameter;
import com.xiaomi.ecosys.iap.result.QueryProductResult;
import com.xiaomi.ecosys.iap.result.QueryPurchaseResult;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class IapClient {
    /**
     * Hook handed to each PatchProxy.proxy call made in IapClient's own methods; every nested and
     * anonymous class declares and passes its own field of the same name instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = Logger.DEF_TAG + "_IapClient";
    /**
     * Application context, null until onUserAgreed gets past its null and repeat checks; the
     * handler's toasts and the background init task read it.
     */
    private Context context;
    /**
     * Preference store named "mi_iap", created in onUserAgreed; saveBizType and getBizType go
     * through it, so both depend on onUserAgreed having completed its setup.
     */
    private SPManager spManager;
    
    // 状态管理
    private volatile boolean sdkInitialized = false;
    /**
     * Set true only by a successful environment query. While it is false, preCheck runs a blocking
     * environment query before any other operation. A failure with -18006 leaves it unchanged; any
     * other failure resets it to false.
     */
    private volatile boolean envChecked = false;
    /**
     * Null until onUserAgreed first runs, and preCheck reads null as "never agreed" and calls
     * onUserAgreed itself. Each onUserAgreed call replaces it with a fresh latch of count 1 and
     * counts that latch down in finally, so waiters in preCheck are released even when
     * onUserAgreed returns early or catches an exception.
     */
    private volatile CountDownLatch userAgreedLatch = null;
    
    // 各操作是否正在进行，按操作名记录
    private final ConcurrentHashMap<String, Boolean> operationStates = new ConcurrentHashMap<>(6);
    
    /**
     * Stores the deepCopy result from the first complete onUserAgreed, and a later onUserAgreed
     * sees it non-null and returns early. onSdkInit and applySdkResult later write mid, fuid and
     * bizType into this object.
     */
    private MiAppInfo appInfo;

    /**
     * Single callback object that onUserAgreed passes to IapConnection.init, so that connection
     * events show their dialogs over the current activity.
     */
    private final ConnectDialogs dialogs;

    /**
     * Holder idiom: the JVM initializes this nested class once, on first access from getInstance,
     * so the private constructor runs exactly once and only when the client is first needed.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        // 单例
        private static final IapClient INSTANCE = new IapClient();
    }

    /**
     * Returns the patch result when PatchProxy supports the call, and the holder's single instance
     * otherwise.
     */
    public static IapClient getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37,
                new Class[0], IapClient.class);
        if (proxyResult.isSupported) {
            return (IapClient) proxyResult.result;
        }

        return InstanceHolder.INSTANCE;
    }

    /**
     * Seeds an idle (false) entry for each of the six origin strings that the operation methods
     * pass to preCheck. isOperationFinished answers false for a name that is not in the map, so an
     * unseeded name would also count as idle.
     */
    private IapClient() {
        // 初始化各操作状态为false
        operationStates.put("queryPurchases", false);
        operationStates.put("queryEnvironmentStatus", false);
        operationStates.put("queryProducts", false);
        operationStates.put("createPurchase", false);
        operationStates.put("createPricePurchase", false);
        operationStates.put("finishPurchase", false);
        
        // Main-looper handler that maps message codes 1 to 6 to long toasts: a network error on
        // login, a service connection failure with empty app info, a plain service connection
        // failure, a wrong APPID, no network, and a press-again-to-exit hint. Any other code falls
        // through to the standard dispatch.
        new Handler(Looper.getMainLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void dispatchMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 42,
                        new Class[]{Message.class}, void.class).isSupported) {
                    return;
                }
                switch (msg.what) {
                    case 1: {
                        Toast.makeText(context, "网络错误，无法登录，请检查网络设置", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 2: {
                        Toast.makeText(context, "《游戏服务》连接失败，应用信息为空，请重试", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 3: {
                        Toast.makeText(context, "《游戏服务》连接失败，无法登录，请重试", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 4: {
                        Toast.makeText(IapClient.this.context, "APPID 错误初始化失败", Toast.LENGTH_LONG).show();
                        // The toast does not stop this throw, so code 4 ends by raising a
                        // NullPointerException on the main thread, with the received msg.obj in
                        // its message.
                        throw new NullPointerException("APPID_ERROR APPID:" + msg.obj);
                    }
                    case 5: {
                        Toast.makeText(context, "没有网络，操作失败，请检查网络设置", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 6: {
                        Toast.makeText(context, "再按一次将会退出", Toast.LENGTH_LONG).show();
                        break;
                    }
                    default: {
                        super.dispatchMessage(msg);
                        break;
                    }
                }
            }
        };
        dialogs = new ConnectDialogs();
    }

    // 调用前的通用预检查：隐私协议、设备支持、环境、参数、操作状态与升级
    private <T> boolean preCheck(Activity activity, String origin, Validatable params, BasePurchaseCallback<T> callback) {
        // Returns true only when every gate passes and the upgrade check ends as finished or not
        // needed. On each false path, exactly one failure reaches callback: it comes from this
        // method or from the upgrade listener. The calling thread can block here on several
        // latches.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, origin, params, callback}, this,
                changeQuickRedirect, false, 33,
                new Class[]{Activity.class, String.class, Validatable.class, BasePurchaseCallback.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // Example: createPurchase with privacy accepted, a latch already at 0, a supported device
        // and envChecked false. A nested query runs on a background thread, passes and sets
        // envChecked. Valid params and an idle flag then mark createPurchase busy. A not-needed
        // upgrade result makes this return true.
        Logger.d(TAG, "start_" + origin);
        int result;
        
        // 检查用户隐私协议
        if (!MiBasicApi.getInstance().acceptedAcceptUserPrivacy(activity)) {
            Logger.d(TAG, origin + " not acceptedAcceptUserPrivacy");
            ViewUtils.showUserAgreementDialog(activity);
            PaymentTracker.getInstance().trackBean(new OneTrackNumBean().num(40048).step(origin));
            result = -10005;
        } else {
            // A null latch means onUserAgreed never ran. Calling it here with MiBasicApi's appInfo
            // initialises the client on this thread and assigns the latch before the wait below
            // reads it.
            if (userAgreedLatch == null) {
                Logger.d(TAG, origin + " not call OnUserAgreed");
                onUserAgreed(activity, MiBasicApi.getInstance().appInfo);
                PaymentTracker.getInstance().trackBean(new OneTrackNumBean().num(40100).step(origin));
            }

            // 等待onUserAgreed初始化完成
            if (userAgreedLatch.getCount() > 0) {
                while (true) {
                    try {
                        if (userAgreedLatch.await(100, TimeUnit.MILLISECONDS)) {
                            break;
                        }
                        Thread.sleep(50);
                    } catch (Exception e) {
                        Logger.e(TAG, origin + " error:" + e.getMessage());
                    }
                }
            }

            // Unsupported device: only the two purchase origins show a short toast, posted through
            // runOnUiThread because preCheck can run on a background thread. Every origin is
            // tracked and fails with -10000 at the shared exit.
            if (!RomUtils.isDeviceSupport()) {
                if (TextUtils.equals(origin, "createPurchase") || TextUtils.equals(origin, "createPricePurchase")) {
                    activity.runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43, new Class[0],
                                    void.class).isSupported) {
                                return;
                            }
                            Toast.makeText(activity, ResourceUtil.getStringId(activity, "mi_iap_device_not_support"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                PaymentTracker.getInstance().trackBean(new OneTrackNumBean().num(40032).step(origin));
                Logger.d(TAG, origin + " device not support");
                result = -10000;
            } else {
                // Registers the caller's activity with the lifecycle manager as its default before
                // the environment and upgrade steps run.
                SDKActivityLifeCycleManager.getInstance().setDefaultActivity(activity);
                
                // 环境检查 - 使用同步方式确保返回值正确
                if (!TextUtils.equals(origin, "queryEnvironmentStatus") && !envChecked) {
                    PaymentTracker.getInstance().trackBean(new OneTrackNumBean().num(40033).step(origin));
                    Logger.i(TAG, origin + " queryEnv not pass,try call queryEnv");
                    
                    // 使用CountDownLatch确保同步
                    final CountDownLatch envLatch = new CountDownLatch(1);
                    final AtomicBoolean envCheckResult = new AtomicBoolean(false);
                    
                    // Clears the environment query's busy flag first. Without this, a flag left
                    // true would make the nested preCheck fail with -18006, and the environment
                    // check would then count as failed.
                    setOperationState("queryEnvironmentStatus", false);
                    AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44, new Class[0],
                                    void.class).isSupported) {
                                return;
                            }
                            queryEnvironmentStatus(activity, new EnvironmentStatusCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void handleSuccess(String result) {
                                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 45,
                                            new Class[]{String.class}, void.class).isSupported) {
                                        return;
                                    }
                                    // Both outcomes clear the environment flag, which the nested
                                    // preCheck set to true, and count down envLatch so the waiting
                                    // thread resumes. Only envCheckResult tells that thread
                                    // whether the check passed.
                                    envCheckResult.set(true);
                                    setOperationState("queryEnvironmentStatus", false);
                                    envLatch.countDown();
                                }

                                @Override
                                public void onFail(int errorCode) {
                                    if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect,
                                            false, 46, new Class[]{int.class}, void.class).isSupported) {
                                        return;
                                    }
                                    envCheckResult.set(false);
                                    setOperationState("queryEnvironmentStatus", false);
                                    envLatch.countDown();
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 47,
                                            new Class[]{Object.class}, void.class).isSupported) {
                                        return;
                                    }
                                    // The generic onSuccess casts its result to String before
                                    // delegating, so a result of any other type throws
                                    // ClassCastException here.
                                    handleSuccess((String) result);
                                }
                            });
                        }
                    });
                    
                    try {
                        // Waits with no timeout. An interruption ends the wait early with
                        // envCheckResult still false, unless success already set it, and the call
                        // then fails with -10002.
                        envLatch.await();
                    } catch (InterruptedException e) {
                        // ignore
                    }
                    
                    // This failure reports to callback and returns at once instead of using the
                    // shared exit at the end, so the caller still sees exactly one onFail.
                    if (!envCheckResult.get()) {
                        PaymentTracker.getInstance().trackBean(new OneTrackNumBean().num(40047).step(origin));
                        Logger.i(TAG, origin + " query env not pass");
                        result = -10002;
                        callback.onFail(result);
                        return false;
                    } else {
                        PaymentTracker.getInstance().trackBean(new OneTrackNumBean().num(40046).step(origin));
                        Logger.i(TAG, origin + ": retry call queryEnv pass");
                    }
                }
                
                // 参数校验
                if (!TextUtils.equals(origin, "queryEnvironmentStatus") && params != null && !params.isValid()) {
                    PaymentTracker.getInstance().trackBean(new OneTrackNumBean().num(40034).step(origin));
                    Logger.i(TAG, origin + " parameter is not valid:" + params.getParameterErrMsg());
                    result = -10004;
                } else {
                    // 检查操作状态
                    if (!isOperationFinished(origin)) {
                        setOperationState(origin, true);
                        
                        // 升级检查
                        final CountDownLatch upgradeLatch = new CountDownLatch(1);
                        final AtomicBoolean upgradeResult = new AtomicBoolean(false);
                        
                        // checkUpgrade2 reports one of four outcomes while this thread waits on
                        // upgradeLatch. Finished and not-needed return true and leave the
                        // operation busy for the request that follows. Canceled and failed clear
                        // the busy flag and report to callback themselves, so preCheck returns
                        // false without its own onFail.
                        UpgradeManager.getInstance().checkUpgrade2(activity, origin, new UpgradeListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onUpgradeCanceled() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50, new Class[0],
                                        void.class).isSupported) {
                                    return;
                                }
                                upgradeResult.set(false);
                                setOperationState(origin, false);
                                // The latch is released before onFail is called, so the waiting
                                // preCheck may return false while this failure callback is still
                                // running on the listener's thread.
                                upgradeLatch.countDown();
                                callback.onFail(-10001);
                            }

                            @Override
                            public void onUpgradeFailed(int code, String msg) {
                                if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect,
                                        false, 51, new Class[]{int.class, String.class}, void.class).isSupported) {
                                    return;
                                }
                                upgradeResult.set(false);
                                setOperationState(origin, false);
                                upgradeLatch.countDown();
                                // Upgrade failure code 1 maps to -10000, the same value used for
                                // an unsupported device, and any other code maps to -10001.
                                callback.onFail(code == 1 ? -10000 : -10001);
                            }

                            @Override
                            public void onUpgradeFinished() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49, new Class[0],
                                        void.class).isSupported) {
                                    return;
                                }
                                upgradeResult.set(true);
                                upgradeLatch.countDown();
                            }

                            @Override
                            public void onUpgradeNotNeed() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48, new Class[0],
                                        void.class).isSupported) {
                                    return;
                                }
                                upgradeResult.set(true);
                                upgradeLatch.countDown();
                            }
                        });
                        
                        try {
                            // Unbounded wait like the environment one. An interruption before any
                            // outcome leaves upgradeResult false, so preCheck returns false
                            // without calling callback here.
                            upgradeLatch.await();
                        } catch (InterruptedException e) {
                            // ignore
                        }
                        
                        return upgradeResult.get();
                    } else {
                        Logger.i(TAG, origin + " last operation not finished");
                        PaymentTracker.getInstance().trackBean(new OneTrackNumBean().num(40035).step(origin));
                        result = -18006;
                    }
                }
            }
        }
        
        // Shared exit for the privacy, device, parameter and busy failures: one onFail call with
        // the code chosen on that path.
        callback.onFail(result);
        return false;
    }

    private boolean isOperationFinished(String operation) {
        // Returns true only when the map holds Boolean.TRUE for the name, that is while preCheck
        // has the operation marked busy. A null, empty or unseeded name returns false. The isEmpty
        // check comes first, so a null key never reaches the map.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{operation}, this, changeQuickRedirect, false, 35,
                new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (TextUtils.isEmpty(operation) || !operationStates.containsKey(operation)) {
            return false;
        }
        
        // ConcurrentHashMap本身线程安全，无需同步
        return Boolean.TRUE.equals(operationStates.get(operation));
    }

    private void initBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26, new Class[0], void.class).isSupported) {
            return;
        }
        // Runs PatchInitializer.init2 on the background IO executor and skips it on API levels 24
        // and 25. onUserAgreed calls this after setting context and appInfo, and the task reads
        // both fields when it runs.
        AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53, new Class[0], void.class).isSupported) {
                    return;
                }
                if (Build.VERSION.SDK_INT != 24 && Build.VERSION.SDK_INT != 25) {
                    PatchInitializer.init2(IapClient.this.context, IapClient.this.appInfo);
                }
            }
        });
    }


    private void trackLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41, new Class[0], void.class).isSupported) {
            return;
        }
        // Reached from onSdkInit only after bizType has been resolved and written into appInfo, so
        // both the live event and the login count carry it.
        DataCollectFactory.trackLive("miiapgjar", this.appInfo);
        DataCollectFactory.trackNum(new OneTrackNumBean().num(2020).eventType("EVENT_LOGIN").appInfo(this.appInfo).client("miiapgjar"));
    }

    public MiAppInfo getAppInfo() {
        // Null until onUserAgreed has stored its app info.
        return this.appInfo;
    }

    void queryEnvironmentStatus(Activity activity, final EnvironmentStatusCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, 27,
                new Class[]{Activity.class, EnvironmentStatusCallback.class}, void.class).isSupported) {
            return;
        }
        // Wraps callback so that success sets envChecked, which lets later preCheck calls skip the
        // nested query. Failure resets envChecked unless the code is -18006, the value preCheck
        // uses for an operation already in progress, so a rejected duplicate leaves a previous
        // pass intact. A null callback only disables forwarding.
        PaymentTracker.getInstance().track(400048);
        EnvironmentStatusCallback envCallback = new EnvironmentStatusCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleSuccess(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 54, new Class[]{String.class},
                        void.class).isSupported) {
                    return;
                }
                Logger.d(IapClient.TAG, "result_success_queryEnvironmentStatus");
                PaymentTracker.getInstance().track(40009);
                IapClient.this.envChecked = true;
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 55,
                        new Class[]{int.class}, void.class).isSupported) {
                    return;
                }
                Logger.d(IapClient.TAG, "result_fail_queryEnvironmentStatus");
                PaymentTracker.getInstance().trackWithStack(40010, String.valueOf(errorCode));
                if (errorCode != -18006) {
                    IapClient.this.envChecked = false;
                }
                if (callback != null) {
                    callback.onFail(errorCode);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 56, new Class[]{Object.class},
                        void.class).isSupported) {
                    return;
                }
                handleSuccess((String) result);
            }
        };
        // preCheck gets null params because the environment query takes none. IapUtils runs only
        // when preCheck passes; otherwise preCheck has already reported the failure to
        // envCallback.
        if (preCheck(activity, "queryEnvironmentStatus", null, envCallback)) {
            IapUtils.queryEnvironmentStatus2(envCallback);
        }
    }

    void finishPurchase(Activity activity, final FinishPurchaseParameter finishPurchaseParameter, final FinishPurchaseCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, finishPurchaseParameter, callback}, this, changeQuickRedirect, false, 32,
                new Class[]{Activity.class, FinishPurchaseParameter.class, FinishPurchaseCallback.class}, void.class).isSupported) {
            return;
        }
        // The order id is read once so that both outcomes track the same id. With a null parameter
        // it stays empty, and preCheck lets a null parameter through its validation gate.
        PaymentTracker.getInstance().track(40028);
        String temp = "";
        if (finishPurchaseParameter != null) {
            temp = finishPurchaseParameter.getOrderId();
            Logger.d(TAG, "miOrderId=" + temp);
        }
        final String miOrderId = temp;
        FinishPurchaseCallback finishCallback = new FinishPurchaseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleSuccess(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 69, new Class[]{String.class},
                        void.class).isSupported) {
                    return;
                }
                Logger.d(IapClient.TAG, "result_success_finishPurchase");
                PaymentTracker.getInstance().trackWithOrderId(40029, miOrderId);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 70,
                        new Class[]{int.class}, void.class).isSupported) {
                    return;
                }
                Logger.d(IapClient.TAG, "result_fail_finishPurchase");
                PaymentTracker.getInstance().trackWithOrderIdAndStack(40030, String.valueOf(errorCode), miOrderId);
                if (callback != null) {
                    callback.onFail(errorCode);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 71, new Class[]{Object.class},
                        void.class).isSupported) {
                    return;
                }
                handleSuccess((String) result);
            }
        };
        if (preCheck(activity, "finishPurchase", finishPurchaseParameter, finishCallback)) {
            IapUtils.finishPurchase2(activity, "finishPurchase", finishPurchaseParameter, finishCallback);
        }
    }

    void createPricePurchase(Activity activity, final PurchaseParameter purchaseParameter, final CreatePurchaseCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, purchaseParameter, callback}, this, changeQuickRedirect, false, 30,
                new Class[]{Activity.class, PurchaseParameter.class, CreatePurchaseCallback.class}, void.class).isSupported) {
            return;
        }
        // Same flow as createPurchase but under the origin createPricePurchase, which has its own
        // busy flag, so a price purchase and a normal purchase can be in progress at the same
        // time.
        PaymentTracker.getInstance().track(40020);
        CreatePurchaseCallback pricePurchaseCallback = new CreatePurchaseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleSuccess(PurchaseData purchaseData) {
                if (PatchProxy.proxy(new Object[]{purchaseData}, this, changeQuickRedirect, false, 63,
                        new Class[]{PurchaseData.class}, void.class).isSupported) {
                    return;
                }
                // An order id is tracked only when purchaseData and its purchase order are both
                // non-null; otherwise the success event is tracked with an empty id.
                String miOrderId = "";
                if (purchaseData != null && purchaseData.getPurchaseOrder() != null) {
                    miOrderId = purchaseData.getPurchaseOrder().getOrderId();
                    Logger.d(IapClient.TAG, "miOrderId=" + miOrderId);
                }
                PaymentTracker.getInstance().trackWithOrderId(40021, miOrderId);
                Logger.d(IapClient.TAG, "result_success_createPricePurchase");
                if (callback != null) {
                    callback.onSuccess(purchaseData);
                }
            }

            @Override
            public void onFail(int errorCode) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 64,
                        new Class[]{int.class}, void.class).isSupported) {
                    return;
                }
                Logger.d(IapClient.TAG, "result_fail_createPricePurchase");
                PaymentTracker.getInstance().trackWithStack(40022, String.valueOf(errorCode));
                if (callback != null) {
                    callback.onFail(errorCode);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 65, new Class[]{Object.class},
                        void.class).isSupported) {
                    return;
                }
                handleSuccess((PurchaseData) result);
            }
        };
        if (preCheck(activity, "createPricePurchase", purchaseParameter, pricePurchaseCallback)) {
            IapUtils.createPricePurchase2(activity, "createPricePurchase", purchaseParameter, pricePurchaseCallback);
        }
    }

    void queryProducts(Activity activity, final QueryProductsParameter queryProductsParameter, final QueryProductsCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, queryProductsParameter, callback}, this, changeQuickRedirect, false, 28,
                new Class[]{Activity.class, QueryProductsParameter.class, QueryProductsCallback.class}, void.class).isSupported) {
            return;
        }
        // Wraps callback with one tracked event per outcome, then runs preCheck under the origin
        // queryProducts before handing the parameter and wrapper to IapUtils.queryProducts2.
        PaymentTracker.getInstance().track(40012);
        QueryProductsCallback productsCallback = new QueryProductsCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleSuccess(QueryProductResult queryProductResult) {
                if (PatchProxy.proxy(new Object[]{queryProductResult}, this, changeQuickRedirect, false, 57,
                        new Class[]{QueryProductResult.class}, void.class).isSupported) {
                    return;
                }
                PaymentTracker.getInstance().track(40013);
                Logger.d(IapClient.TAG, "result_success_queryProducts");
                if (callback != null) {
                    callback.onSuccess(queryProductResult);
                }
            }

            @Override
            public void onFail(int errorCode) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 58,
                        new Class[]{int.class}, void.class).isSupported) {
                    return;
                }
                Logger.d(IapClient.TAG, "result_fail_queryProducts");
                PaymentTracker.getInstance().trackWithStack(40014, String.valueOf(errorCode));
                if (callback != null) {
                    callback.onFail(errorCode);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 59, new Class[]{Object.class},
                        void.class).isSupported) {
                    return;
                }
                handleSuccess((QueryProductResult) result);
            }
        };
        if (preCheck(activity, "queryProducts", queryProductsParameter, productsCallback)) {
            IapUtils.queryProducts2(activity, "queryProducts", queryProductsParameter, productsCallback);
        }
    }

    void queryPurchases(Activity activity, QueryPurchasesParameter queryPurchasesParameter, final QueryPurchasesCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, queryPurchasesParameter, callback}, this, changeQuickRedirect, false, 31,
                new Class[]{Activity.class, QueryPurchasesParameter.class, QueryPurchasesCallback.class}, void.class).isSupported) {
            return;
        }
        // Success and failure each track one event before forwarding to callback. A null callback
        // is allowed and only suppresses forwarding, while preCheck still gates the IapUtils call
        // under the origin queryPurchases.
        PaymentTracker.getInstance().track(40024);
        QueryPurchasesCallback purchasesCallback = new QueryPurchasesCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleSuccess(QueryPurchaseResult queryPurchaseResult) {
                if (PatchProxy.proxy(new Object[]{queryPurchaseResult}, this, changeQuickRedirect, false, 66,
                        new Class[]{QueryPurchaseResult.class}, void.class).isSupported) {
                    return;
                }
                Logger.d(IapClient.TAG, "result_success_queryPurchases");
                PaymentTracker.getInstance().track(40025);
                if (callback != null) {
                    callback.onSuccess(queryPurchaseResult);
                }
            }

            @Override
            public void onFail(int errorCode) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 67,
                        new Class[]{int.class}, void.class).isSupported) {
                    return;
                }
                Logger.d(IapClient.TAG, "result_fail_queryPurchases");
                PaymentTracker.getInstance().trackWithStack(40026, String.valueOf(errorCode));
                if (callback != null) {
                    callback.onFail(errorCode);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 68, new Class[]{Object.class},
                        void.class).isSupported) {
                    return;
                }
                handleSuccess((QueryPurchaseResult) result);
            }
        };
        if (preCheck(activity, "queryPurchases", queryPurchasesParameter, purchasesCallback)) {
            IapUtils.queryPurchases2(activity, "queryPurchases", queryPurchasesParameter, purchasesCallback);
        }
    }

    public void onUserAgreed(Context context, MiAppInfo originAppInfo) {
        if (PatchProxy.proxy(new Object[]{context, originAppInfo}, this, changeQuickRedirect, false, 25,
                new Class[]{Context.class, MiAppInfo.class}, void.class).isSupported) {
            return;
        }
        Logger.e(TAG, "start onUserAgreed");
        // The latch is created before the null and repeat checks so that every path, including
        // those early returns, counts it down in finally and releases any thread waiting in
        // preCheck.
        userAgreedLatch = new CountDownLatch(1);
        
        try {
            if (context == null || originAppInfo == null) {
                Logger.e(TAG, "onUserAgreed context == null originAppInfo == null");
                return;
            }
            
            // Only the first call that reaches this point initialises the client; later calls
            // return here without touching context, appInfo or the connection.
            if (appInfo != null) {
                Logger.e(TAG, "appInfo!=null");
                return;
            }
            
            appInfo = originAppInfo.deepCopy();
            // Keeps the application context rather than the caller's, so the singleton holds no
            // reference tied to an activity's lifetime.
            context = context.getApplicationContext();
            this.context = context;
            this.spManager = SPManager.get(context, "mi_iap");
            appInfo.setCtx(context);
            // Stamps the SDK version name and code on the app info; the same version name also
            // goes into the log configuration below.
            appInfo.setSdkVerName("SDK_IAP_1.4.0");
            appInfo.setSdkVerCode(10400);
            
            // initBackground is started only after appInfo and context are assigned, because its
            // background task reads both fields.
            initBackground();
            OneTrackManager.getInstance().init(this.context);
            PaymentTracker.getInstance().setAppInfo(appInfo);
            LogConfig.Builder.config(this.context)
                    .setIapVersionCode("SDK_IAP_1.4.0")
                    .setIapLogTag("MI_SDK_IAP");
            
            // The connection receives the app info and the dialogs callback before onSdkInit is
            // scheduled, and onSdkInit then connects through this same IapConnection.
            IapConnection.getInstance().init(this.context, appInfo, dialogs);
            
            // onSdkInit runs on a background thread, so onUserAgreed returns and releases preCheck
            // waiters before the service handshake completes. Operations can therefore start while
            // isSdkInitialized is still false.
            AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52, new Class[0],
                            void.class).isSupported) {
                        return;
                    }
                    IapClient.this.onSdkInit(IapClient.this.appInfo);
                }
            });
            PaymentTracker.getInstance().track(40000);
            
        } catch (Exception e) {
            // Any exception during setup is logged and tracked with its stack trace and is not
            // rethrown, so the finally block and the closing log line still run.
            String stackTraceString = Logger.getStackTraceString(e);
            Logger.e(Logger.DEF_TAG, stackTraceString);
            PaymentTracker.getInstance().trackWithStack(40001, stackTraceString);
        } finally {
            userAgreedLatch.countDown();
        }
        Logger.e(TAG, "end onUserAgreed");
    }

    void onSdkInit(MiAppInfo miAppInfo) {
        if (PatchProxy.proxy(new Object[]{miAppInfo}, this, changeQuickRedirect, false, 38, new Class[]{MiAppInfo.class},
                void.class).isSupported) {
            return;
        }
        // Returns early without tracking once a previous run has set sdkInitialized, and also when
        // HyUtils finds no service.
        if (sdkInitialized) {
            Logger.i(Logger.DEF_TAG, "has onSdkInit");
            return;
        }
        if (!HyUtils.isSdkServiceExist(this.context)) {
            return;
        }

        try {
            PaymentTracker.getInstance().track(40002);
            Logger.i(Logger.DEF_TAG, "onSdkInit:start");

            // A non-zero result from checkAndConnect ends the run after tracking, and
            // sdkInitialized stays false, so a later call repeats the whole sequence.
            int checkAndConnect = IapConnection.getInstance().checkAndConnect(true);
            if (checkAndConnect != 0) {
                Logger.e(Logger.DEF_TAG, "init checkAndConnect Failed");
                PaymentTracker.getInstance().track(40003);
                return;
            }

            // Sends the app info as JSON through openAppForReport and parses the reply with
            // ResultForSDK.toObj. A null parse is tracked in the final else branch and ends the
            // run.
            ISDKForIap iap = (ISDKForIap) IapConnection.getInstance().acquire(true);
            String openAppForReport = iap.openAppForReport(miAppInfo.toJson(), "");

            Logger.i(Logger.DEF_TAG, "onSdkInitFinished result:" + openAppForReport);

            ResultForSDK resultForSDK = ResultForSDK.toObj(openAppForReport);

            if (resultForSDK != null) {
                // mid and fuid are applied for every parsed result, including one whose code is
                // non-zero.
                applySdkResult(resultForSDK);

                // With code 0, data must parse as a JSON object. A non-empty bizType from the
                // service wins and is saved; otherwise the stored value is used. Example: data
                // {"bizType":""} with "shop" stored gives "shop". With nothing stored, both values
                // are empty and the client stays uninitialised.
                if (resultForSDK.getCode() == 0) {
                    JSONObject data = new JSONObject(resultForSDK.getData());
                    String bizType;
                    String serviceBizType = data.optString("bizType");
                    if (!TextUtils.isEmpty(serviceBizType)) {
                        saveBizType(serviceBizType);
                        bizType = serviceBizType;
                    } else {
                        bizType = getBizType();
                    }
                    if (!TextUtils.isEmpty(bizType)) {
                        miAppInfo.setBizType(bizType);
                        PaymentTracker.getInstance().track(40005);
                        // sdkInitialized is set only here, after bizType is written into
                        // miAppInfo, so isSdkInitialized returning true implies the app info
                        // carries a non-empty bizType.
                        sdkInitialized = true;
                        trackLogin();
                    } else {
                        PaymentTracker.getInstance().track(40006);
                    }
                } else {
                    PaymentTracker.getInstance().trackWithStack(40008, String.valueOf(resultForSDK.getCode()));
                }
            } else {
                PaymentTracker.getInstance().track(40007);
            }
        } catch (Exception e) {
            // JSON errors from the data field, number errors from applySdkResult and any other
            // exception end here: they are logged and tracked, and sdkInitialized stays false.
            e.printStackTrace();
            String stackTraceString = Logger.getStackTraceString(e);
            Logger.e(Logger.DEF_TAG, stackTraceString);
            PaymentTracker.getInstance().track(40004);
        }
    }

    void applySdkResult(ResultForSDK resultForSDK) {
        if (PatchProxy.proxy(new Object[]{resultForSDK}, this, changeQuickRedirect, false, 36, new Class[]{ResultForSDK.class},
                void.class).isSupported) {
            return;
        }
        // Copies mid and fuid into appInfo, and passes fuid to the log configuration only when it
        // is non-empty and all digits. Example: "12345" sets 12345, while "12a" and "" are
        // skipped. Long.valueOf throws NumberFormatException for a digit string outside the long
        // range, and onSdkInit's catch handles it.
        if (resultForSDK != null) {
            this.appInfo.setMid(resultForSDK.getMid());
            String fuid = resultForSDK.getFuid();
            this.appInfo.setFuid(fuid);
            if (!TextUtils.isEmpty(fuid) && TextUtils.isDigitsOnly(fuid)) {
                LogConfig.Builder.config(this.context).setFuid(Long.valueOf(fuid));
            }
        }
    }

    public void saveBizType(String bizType) {
        if (PatchProxy.proxy(new Object[]{bizType}, this, changeQuickRedirect, false, 39, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // Persists the value under the key bizType. spManager is assigned in onUserAgreed, so this
        // depends on that call having completed its setup.
        this.spManager.put("bizType", bizType);
    }

    public void setOperationState(String operation, boolean state) {
        if (PatchProxy.proxy(new Object[]{operation, new Byte(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34,
                new Class[]{String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // Null or empty names are ignored. Any other name is stored, including names outside the
        // six seeded by the constructor.
        if (!TextUtils.isEmpty(operation)) {
            operationStates.put(operation, state);
        }
    }

    public String getBizType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40, new Class[0],
                String.class);
        // Returns the patch result when supported, and otherwise the stored bizType with "" as the
        // default, which onSdkInit treats as missing.
        return (String) (proxyResult.isSupported ? proxyResult.result : this.spManager.get("bizType", ""));
    }

    void createPurchase(Activity activity, final PurchaseParameter purchaseParameter, final CreatePurchaseCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, purchaseParameter, callback}, this, changeQuickRedirect, false, 29,
                new Class[]{Activity.class, PurchaseParameter.class, CreatePurchaseCallback.class}, void.class).isSupported) {
            return;
        }
        // Runs preCheck under the origin createPurchase, which also makes an unsupported device
        // show a toast, then hands the original parameter and the tracking wrapper to
        // IapUtils.createPurchase2.
        PaymentTracker.getInstance().track(40016);
        CreatePurchaseCallback purchaseCallback = new CreatePurchaseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleSuccess(PurchaseData purchaseData) {
                if (PatchProxy.proxy(new Object[]{purchaseData}, this, changeQuickRedirect, false, 60,
                        new Class[]{PurchaseData.class}, void.class).isSupported) {
                    return;
                }
                // As in the price purchase, a missing purchaseData or purchase order leaves an
                // empty order id in the success event.
                String miOrderId = "";
                if (purchaseData != null && purchaseData.getPurchaseOrder() != null) {
                    miOrderId = purchaseData.getPurchaseOrder().getOrderId();
                    Logger.d(IapClient.TAG, "miOrderId=" + miOrderId);
                }
                Logger.d(IapClient.TAG, "result_success_createPurchase");
                PaymentTracker.getInstance().trackWithOrderId(40017, miOrderId);
                if (callback != null) {
                    callback.onSuccess(purchaseData);
                }
            }

            @Override
            public void onFail(int errorCode) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 61,
                        new Class[]{int.class}, void.class).isSupported) {
                    return;
                }
                Logger.d(IapClient.TAG, "result_fail_createPurchase");
                PaymentTracker.getInstance().trackWithStack(40018, String.valueOf(errorCode));
                if (callback != null) {
                    callback.onFail(errorCode);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 62, new Class[]{Object.class},
                        void.class).isSupported) {
                    return;
                }
                handleSuccess((PurchaseData) result);
            }
        };
        if (preCheck(activity, "createPurchase", purchaseParameter, purchaseCallback)) {
            IapUtils.createPurchase2(activity, "createPurchase", purchaseParameter, purchaseCallback);
        }
    }

    public boolean isSdkInitialized() {
        // True only after onSdkInit has resolved a non-empty bizType. The field is volatile, so a
        // value written by the background init task is visible to threads that read it here.
        return sdkInitialized;
    }

    /**
     * Connection callback that keeps at most one timeout dialog and one connection-failure dialog
     * showing at a time over SDKActivityLifeCycleManager's current activity. Each dialog is built,
     * shown, and only then given its custom content view and made non-cancelable, with button
     * handlers that dismiss it, relaunch the app or open a guide page.
     */
    public static class ConnectDialogs implements BaseSDKConnection.Callback {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Each field holds the last dialog built. isShowing on it prevents a duplicate, and it is
         * reset to null when show fails so the next event can try again.
         */
        private AlertDialog timeOutDialog;
        private AlertDialog connectFailDialog;

        ConnectDialogs() {}

        private void showTimeOutDialog() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 76, new Class[0], void.class).isSupported) {
                return;
            }
            // Returns without a dialog when the current activity is missing, destroyed or
            // finishing, since an AlertDialog needs a live activity to attach to.
            Activity currentActivity = SDKActivityLifeCycleManager.getInstance().getCurrentActivity();
            if (currentActivity == null || currentActivity.isDestroyed() || currentActivity.isFinishing()) {
                Logger.e("show time out alert dialog but activity Not Available");
                return;
            }
            Logger.e("show time out alert dialog");
            
            if (timeOutDialog != null && timeOutDialog.isShowing()) {
                return;
            }
            
            AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
            // The layout and the view ids are looked up by name at runtime through ResourceUtil,
            // so renaming a resource breaks these lookups without a compile error.
            View contentView = LayoutInflater.from(currentActivity).inflate(ResourceUtil.getLayoutId(currentActivity, "mi_ecosys_iap_dialog_time_out"), null);

            Button btnClose = contentView.findViewById(ResourceUtil.getId(currentActivity, "btn_close"));
            Button btnLeft = contentView.findViewById(ResourceUtil.getId(currentActivity, "btn_left"));
            Button btnRight = contentView.findViewById(ResourceUtil.getId(currentActivity, "btn_right"));
            TextView info = contentView.findViewById(ResourceUtil.getId(currentActivity, "tv_info"));

            // With Client.IS_MIUI set, the info text switches to the upgrade wording and the right
            // button is hidden.
            if (Client.IS_MIUI) {
                if (info != null) {
                    info.setText(ResourceUtil.getStringId(currentActivity, "failure_dialog_content_upgrade"));
                }
                if (btnRight != null) {
                    btnRight.setVisibility(View.GONE);
                }
            }

            timeOutDialog = builder.create();
            // The content view is installed only after show() succeeds, because AlertDialog builds
            // its own layout when first shown and would replace a view set earlier. A failed show
            // clears the field so a later timeout can retry.
            if (!showDialog(timeOutDialog)) {
                timeOutDialog = null;
                return;
            }
            Window window = timeOutDialog.getWindow();
            window.setContentView(contentView);
            window.setGravity(Gravity.CENTER);
            timeOutDialog.setCancelable(false);
            timeOutDialog.setCanceledOnTouchOutside(false);
            // The close and left buttons both just dismiss the dialog. The right button opens a
            // guide page chosen by Logger.isTestEnv(), with HyUtils.getBaseInfo() appended as
            // query text, and leaves the dialog open.
            btnClose.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 82,
                            new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    dismissDialog(timeOutDialog);
                }
            });
            btnLeft.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 83,
                            new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    dismissDialog(timeOutDialog);
                }
            });
            btnRight.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 84,
                            new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    String sb = (Logger.isTestEnv() ? "http://fe-staging.game-guide.example/sdk-fe/guide/index.html?" : "https://static.game-guide.example/game/guide/index.html?");
                    PaymentTracker.getInstance().track(2206);
                    HyUtils.openBrowser(currentActivity, sb + HyUtils.getBaseInfo());
                }
            });
        }

        private void dismissDialog(AlertDialog alertDialog) {
            if (PatchProxy.proxy(new Object[]{alertDialog}, this, changeQuickRedirect, false, 77,
                    new Class[]{AlertDialog.class}, void.class).isSupported) {
                return;
            }
            // Ignores a null or hidden dialog and swallows any Throwable from dismiss, so a click
            // handler never fails here.
            if (alertDialog != null && alertDialog.isShowing()) {
                try {
                    alertDialog.dismiss();
                } catch (Throwable th) {
                    // ignore
                }
            }
        }

        private boolean showDialog(AlertDialog alertDialog) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{alertDialog}, this, changeQuickRedirect, false, 78,
                    new Class[]{AlertDialog.class}, boolean.class);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            // Checks the current activity again just before show(). Returns false when the
            // activity is gone or show() throws, and callers then drop their dialog reference.
            Activity currentActivity = SDKActivityLifeCycleManager.getInstance().getCurrentActivity();
            if (currentActivity == null || currentActivity.isDestroyed() || currentActivity.isFinishing()) {
                Logger.e("showConnectExDialog but activity Not Available");
                return false;
            }
            try {
                alertDialog.show();
                return true;
            } catch (Throwable th) {
                Logger.e(Logger.DEF_TAG, "showConnectExDialog error:" + Logger.getStackTraceString(th));
                return false;
            }
        }

        /**
         * Empty on purpose: onConnected forwards the interface here and nothing further happens.
         */
        public void onIapReady(ISDKForIap iap) {
        }

        public void showConnectFailDialog(boolean isUpgrade) {
            if (PatchProxy.proxy(new Object[]{new Byte(isUpgrade ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 79,
                    new Class[]{boolean.class}, void.class).isSupported) {
                return;
            }
            // isUpgrade selects the tracked event and the wording. True keeps the layout's title
            // and shows the upgrade text; false sets the unknown-failure title and text. Both
            // variants hide the right button and relabel the left button as the confirm button.
            PaymentTracker.getInstance().track(isUpgrade ? 2311 : 2312);
            final Activity currentActivity = SDKActivityLifeCycleManager.getInstance().getCurrentActivity();
            if (currentActivity == null || currentActivity.isDestroyed() || currentActivity.isFinishing()) {
                Logger.e("show connect fail alert dialog but activity Not Available");
                return;
            }
            
            // A failure dialog that is already showing absorbs repeated failure events, so only
            // one is ever on screen.
            if (connectFailDialog != null && connectFailDialog.isShowing()) {
                return;
            }
            
            AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
            View contentView = LayoutInflater.from(currentActivity).inflate(ResourceUtil.getLayoutId(currentActivity, "mi_ecosys_iap_dialog_connect_failure"), null);
            final Button btnLeft = contentView.findViewById(ResourceUtil.getId(currentActivity, "btn_left"));
            final Button btnRight = contentView.findViewById(ResourceUtil.getId(currentActivity, "btn_right"));
            TextView info = contentView.findViewById(ResourceUtil.getId(currentActivity, "tv_info"));
            TextView title = contentView.findViewById(ResourceUtil.getId(currentActivity, "tv_title"));
            
            if (info != null) {
                info.setText(isUpgrade ? ResourceUtil.getStringId(currentActivity, "failure_dialog_content_upgrade") : ResourceUtil.getStringId(currentActivity, "failure_dialog_unknown_content"));
            }
            if (title != null && !isUpgrade) {
                title.setText(ResourceUtil.getStringId(currentActivity, "failure_dialog_unknown_title"));
            }
            if (btnRight != null) {
                btnRight.setVisibility(View.GONE);
            }
            if (btnLeft != null) {
                btnLeft.setText(ResourceUtil.getStringId(currentActivity, "failure_dialog_confirm_button"));
            }
            connectFailDialog = builder.create();
            if (!showDialog(connectFailDialog)) {
                connectFailDialog = null;
                return;
            }
            Window window = connectFailDialog.getWindow();
            window.setContentView(contentView);
            window.setGravity(Gravity.CENTER);
            connectFailDialog.setCancelable(false);
            connectFailDialog.setCanceledOnTouchOutside(false);
            if (btnLeft != null) {
                btnLeft.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 85,
                                new Class[]{View.class}, void.class).isSupported) {
                            return;
                        }
                        // Confirm restarts the app's launcher activity with the added flag when
                        // the package has one, then dismisses the dialog.
                        Intent launchIntentForPackage = currentActivity.getPackageManager().getLaunchIntentForPackage(currentActivity.getPackageName());
                        if (launchIntentForPackage != null) {
                            launchIntentForPackage.addFlags(67108864);
                            currentActivity.startActivity(launchIntentForPackage);
                        }
                        dismissDialog(connectFailDialog);
                    }
                });
            }
            if (btnRight != null) {
                btnRight.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 86,
                                new Class[]{View.class}, void.class).isSupported) {
                            return;
                        }
                        // Dismisses first, then opens the same guide page that the timeout
                        // dialog's right button opens.
                        String sb = (Logger.isTestEnv() ? "http://fe-staging.game-guide.example/sdk-fe/guide/index.html?" : "https://static.game-guide.example/game/guide/index.html?");
                        PaymentTracker.getInstance().track(2206);
                        dismissDialog(connectFailDialog);
                        HyUtils.openBrowser(currentActivity, sb + HyUtils.getBaseInfo());
                    }
                });
            }
        }

        @Override
        public void onConnectFailed(boolean silent) {
            if (PatchProxy.proxy(new Object[]{new Byte(silent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 74,
                    new Class[]{boolean.class}, void.class).isSupported) {
                return;
            }
            // Only a failure with silent false shows the dialog, and it shows the upgrade text.
            if (silent) {
                return;
            }
            showConnectFailDialog(true);
        }

        @Override
        public void onConnected(IInterface iInterface) {
            if (PatchProxy.proxy(new Object[]{iInterface}, this, changeQuickRedirect, false, 80, new Class[]{IInterface.class},
                    void.class).isSupported) {
                return;
            }
            // Casts the connected interface to ISDKForIap; an interface of any other type throws
            // ClassCastException here.
            onIapReady((ISDKForIap) iInterface);
        }

        @Override
        public void onSignFailed() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 75, new Class[0], void.class).isSupported) {
                return;
            }
            // A signature failure shows the unknown-failure variant, while a non-silent connection
            // failure shows the upgrade wording.
            showConnectFailDialog(false);
        }

        @Override
        public void onTimeout(boolean silent) {
            if (PatchProxy.proxy(new Object[]{new Byte(silent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 72,
                    new Class[]{boolean.class}, void.class).isSupported) {
                return;
            }
            // A timeout with silent true is ignored. Only silent false shows the timeout dialog.
            if (silent) {
                return;
            }
            showTimeOutDialog();
        }

        @Override
        public void onTimeoutCanceled() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 73, new Class[0], void.class).isSupported) {
                return;
            }
            // Closes the timeout dialog if it is showing. The field keeps its reference, and the
            // next showTimeOutDialog builds a new dialog because isShowing is then false.
            dismissDialog(timeOutDialog);
        }
    }
}
