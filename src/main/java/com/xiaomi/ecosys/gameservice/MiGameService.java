package com.xiaomi.ecosys.gameservice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ecosys.base.api.MiBasicApi;
import com.xiaomi.ecosys.base.listener.UpgradeListener;
import com.xiaomi.ecosys.base.listener.UpgradeListenerV2;
import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.base.statistics.DataCollectFactory;
import com.xiaomi.ecosys.base.statistics.OneTrackNumBean;
import com.xiaomi.ecosys.base.thread.AppExecutors;
import com.xiaomi.ecosys.base.utils.CacheManager;
import com.xiaomi.ecosys.base.utils.UpgradeUtils;
import com.xiaomi.ecosys.base.utils.ViewUtils;
import com.xiaomi.ecosys.base.watcher.SDKActivityLifeCycleManager;
import com.xiaomi.ecosys.gameservice.callback.AuthRealNameCallback;
import com.xiaomi.ecosys.gameservice.callback.BaseGameServiceCallback;
import com.xiaomi.ecosys.gameservice.callback.BindAccountCallback;
import com.xiaomi.ecosys.gameservice.callback.GameAntiStatusCallback;
import com.xiaomi.ecosys.gameservice.callback.InitCallback;
import com.xiaomi.ecosys.gameservice.callback.ReportDeviceInfoCallback;
import com.xiaomi.ecosys.gameservice.callback.ReportGameRoleCallback;
import com.xiaomi.ecosys.gameservice.callback.SubscribeCallback;
import com.xiaomi.ecosys.gameservice.callback.UnBindAccountCallback;
import com.xiaomi.ecosys.gameservice.callback.UnionLoginCallback;
import com.xiaomi.ecosys.gameservice.callback.UnionLoginV2Callback;
import com.xiaomi.ecosys.gameservice.callback.VerifyGamePlayerCallback;
import com.xiaomi.ecosys.gameservice.entry.AuthRealNameParam;
import com.xiaomi.ecosys.gameservice.entry.AuthRealNameResult;
import com.xiaomi.ecosys.gameservice.entry.BindAccountParam;
import com.xiaomi.ecosys.gameservice.entry.IGameServiceParameter;
import com.xiaomi.ecosys.gameservice.entry.IPCResult;
import com.xiaomi.ecosys.gameservice.entry.InitStatus;
import com.xiaomi.ecosys.gameservice.entry.MiRoleInfo;
import com.xiaomi.ecosys.gameservice.entry.UnbindAccountParam;
import com.xiaomi.ecosys.gameservice.entry.UnionLoginParam;
import com.xiaomi.ecosys.gameservice.entry.UnionLoginResult;
import com.xiaomi.ecosys.gameservice.entry.UnionLoginV2Param;
import com.xiaomi.ecosys.gameservice.entry.UnionLoginV2Result;
import com.xiaomi.ecosys.gameservice.utils.GameServiceUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 小米游戏SDK主入口
 */
public class MiGameService {
    /**
     * Static handle passed to each PatchProxy.proxy call on this class. When that call reports
     * isSupported, the method returns the proxy's result instead of running the code below it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Application context taken from the activity given to init. beginOperation passes it to
     * AntiAddictionManager.checkAntiAddiction, so it stays null until init has run with a non-null
     * activity.
     */
    public Context context;

    /**
     * Holder for the lazily created singleton. The JVM initializes INSTANCE the first time
     * getInstance touches this class, and class initialization is thread-safe, so exactly one
     * MiGameService is built without explicit locking.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final MiGameService INSTANCE = new MiGameService();
    }

    public static MiGameService getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 90, new Class[0],
                MiGameService.class);
        if (result.isSupported) {
            return (MiGameService) result.result;
        }
        // Used when the proxy check does not take over, so every caller in the process shares this
        // one instance and its context field.
        return InstanceHolder.INSTANCE;
    }

    /**
     * 检查是否是小米设备
     *
     * @return 小米设备返回true，否则返回false
     */
    public boolean checkIsXiaomi() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 91, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Delegates to the GameServiceClient singleton. beginOperation calls this on every gated
        // operation and ends the call with -10000 when it returns false.
        return GameServiceClient.getInstance().checkIsXiaomi();
    }

    /**
     * 执行初始化操作
     *
     * @param activity 接入的游戏Activity
     * @param callback @See {@link InitCallback}
     */
    public void init(Activity activity, InitCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, 92,
                new Class[]{Activity.class, InitCallback.class}, void.class).isSupported) {
            return;
        }
        // A null activity returns silently: no callback fires, context keeps its previous value
        // and initStatus is untouched.
        if (activity == null) {
            return;
        }
        // Stored before the gate runs, because beginOperation's anti-addiction check reads
        // this.context and would otherwise get null on the very first call.
        this.context = activity.getApplicationContext();
        // All later code calls wrapped, never the raw callback, so every result, including the
        // gate errors, passes through the logging wrapper.
        final InitCallback wrapped = GameServiceUtils.createLoggingProxy(callback, "init");
        // A true return means the call has already ended, with the error sent to the callback when
        // there is one. For init the INIT_PASS requirement is skipped, but the privacy,
        // in-progress and device checks still apply.
        if (beginOperation(activity, "init", wrapped)) {
            return;
        }

        // The work runs off the caller's thread because it blocks: the version check waits on a
        // latch, and the initialization wait below can poll until the latch reaches zero.
        AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
            // Each anonymous class declares its own changeQuickRedirect, so the proxy check inside
            // run() uses a handle separate from the outer class's.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 111, new Class[0], void.class).isSupported) {
                    return;
                }
                // checkVersionAvailable returns true when the upgrade listener ended in
                // onUpgradeFailed or onUpgradeCanceled. That case is sent to the caller as 10013
                // with an empty message, before any service request is made.
                if (checkVersionAvailable(MiGameService.this, activity, "init")) {
                    wrapped.onError(10013, "");
                    return;
                }
                GameServiceClient client = GameServiceClient.getInstance();
                String sessionId = GameServiceUtils.getSessionId("init");
                // A second proxy check against GameServiceClient's handle. If it reports
                // isSupported, this runnable stops here without calling wrapped.
                if (PatchProxy.proxy(new Object[]{activity, sessionId, wrapped}, client, GameServiceClient.changeQuickRedirect, false, 11,
                        new Class[]{Context.class, String.class, InitCallback.class}, void.class).isSupported) {
                    return;
                }
                Logger.e(GameServiceClient.TAG, "init call initStatus:" + client.initStatus);
                StatReporter.getInstance().report(10010);
                // NONE_INIT starts initialization: it switches to INIT_ING and calls onUserAgreed.
                // INIT_ING only waits. INIT_PASS and INIT_FAIL skip both steps and go straight to
                // the service request, so a repeated init re-sends the init request.
                if (client.initStatus == InitStatus.NONE_INIT || client.initStatus == InitStatus.INIT_ING) {
                    if (client.initStatus == InitStatus.NONE_INIT) {
                        // Set before onUserAgreed is called, so any code that reads initStatus
                        // from then on sees INIT_ING rather than NONE_INIT.
                        client.initStatus = InitStatus.INIT_ING;
                        Log.e(GameServiceClient.TAG, "call initOnUserAgreed");
                        client.onUserAgreed(activity, MiBasicApi.getInstance().appInfo);
                    }
                    // 等待异步初始化完成
                    if (client.initLatch != null && client.initLatch.getCount() != 0L) {
                        // The outer loop restarts the wait after an InterruptedException, which is
                        // only logged. The thread therefore keeps waiting until the latch reaches
                        // zero, with no overall timeout.
                        while (true) {
                            try {
                                // Each round waits up to 100 ms on the latch and then sleeps 50
                                // ms, so the latch is re-checked about every 150 ms. When await
                                // returns true the inner loop ends and the break leaves the outer
                                // one.
                                while (!client.initLatch.await(100L, TimeUnit.MILLISECONDS)) {
                                    Thread.sleep(50L);
                                }
                                break;
                            } catch (InterruptedException e1) {
                                Logger.e(GameServiceClient.TAG, "init await Interrupt:" + e1.getMessage());
                            }
                        }
                    }
                }
                StatReporter.getInstance().report(10016);
                try {
                    Logger.d(GameServiceClient.TAG, "init begin");
                    // The payload is the client's app info serialized together with its extra
                    // info. The reply string is parsed by IPCResult.toObj just below.
                    String response = ((IGameService) GameServiceConnection.getInstance().acquire(true))
                            .init(sessionId, client.appInfo.toJson(client.getExtraInfo()));
                    Logger.d(GameServiceClient.TAG, "init request result:" + response);
                    IPCResult result = IPCResult.toObj(response);
                    // A reply that does not parse counts as an init failure: status becomes
                    // INIT_FAIL and the caller receives -10003.
                    if (result == null) {
                        StatReporter.getInstance().report(10012);
                        client.initStatus = InitStatus.INIT_FAIL;
                        Logger.d(GameServiceClient.TAG, "unionLogin parse error : ipcResult==null");
                        wrapped.onError(-10003, "system inter error");
                        return;
                    }
                    int code = result.getCode();
                    // Code 1 is the only success. It sets INIT_PASS, which opens beginOperation
                    // for every other operation, and the reply data is kept in initConfig, which
                    // the login calls send. initConfig is assigned only after onInitSuccess
                    // returns.
                    if (code == 1) {
                        Logger.d(GameServiceClient.TAG, "init pass");
                        client.initStatus = InitStatus.INIT_PASS;
                        StatReporter.getInstance().report(10011);
                        wrapped.onInitSuccess();
                        client.initConfig = result.getData();
                        return;
                    }
                    // Any other code goes to the caller unchanged with a fixed message. initStatus
                    // is left at INIT_FAIL, so the next init skips onUserAgreed and sends the
                    // request again.
                    client.initStatus = InitStatus.INIT_FAIL;
                    Logger.d(GameServiceClient.TAG, "init fail");
                    wrapped.onError(code, "init check fail");
                    StatReporter.getInstance().report(10017, code);
                    return;
                } catch (DeadObjectException e1) {
                    Logger.e(GameServiceClient.TAG, "init error by DeadObjectException");
                    StatReporter.getInstance().report(10013, Logger.getErrTraceTopLines(e1, 5));
                    wrapped.onError(10006, "system inter error");
                } catch (RemoteException e1) {
                    StatReporter.getInstance().report(10014, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "init error by RemoteException");
                } catch (Exception e1) {
                    StatReporter.getInstance().report(10015, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "init error by Exception");
                }
                // Reached after any of the catch blocks. initStatus ends at INIT_FAIL and the
                // caller receives -10003.
                client.initStatus = InitStatus.INIT_FAIL;
                wrapped.onError(-10003, "system inter error");
            }
        });
    }

    /**
     * 执行游戏登录操作
     *
     * @param activity   接入的游戏Activity
     * @param loginParam 登录参数
     * @param callback   登录回调
     */
    public void unionLogin(final Activity activity, UnionLoginV2Param loginParam, UnionLoginV2Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, loginParam, callback}, this, changeQuickRedirect, false, 93,
                new Class[]{Activity.class, UnionLoginV2Param.class, UnionLoginV2Callback.class}, void.class).isSupported) {
            return;
        }
        // Report 1 fires on every call, report 2 only after the gates pass, and report 3 once the
        // background task runs. The three counts show where calls stop.
        StatReporter.getInstance().report(1);
        final UnionLoginV2Callback wrapped = GameServiceUtils.createLoggingProxy(callback, "unionLoginV2");

        // The login parameter must be non-null and pass its own isValid check before the shared
        // gates run. A failure ends the call with 10007.
        if (beginOperationWithParameter(activity, "unionLoginV2", loginParam, wrapped)) {
            return;
        }
        // Queued as a separate task on the same executor, ahead of the login task.
        // clearUpgradeCache re-requests the init config for the client's app info, and the login
        // task does not wait for it.
        AppExecutors.getInstance().backgroundIO().execute(MiGameService::clearUpgradeCache);
        StatReporter.getInstance().report(2);
        AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 121, new Class[0], void.class).isSupported) {
                    return;
                }
                StatReporter.getInstance().report(3);
                if (checkVersionAvailable(MiGameService.this, activity, "unionLoginV2")) {
                    wrapped.onError(10013, "");
                    return;
                }
                GameServiceClient client = GameServiceClient.getInstance();
                String sessionId = GameServiceUtils.getSessionId("unionLoginV2");
                if (PatchProxy.proxy(new Object[]{loginParam, sessionId, wrapped}, client, GameServiceClient.changeQuickRedirect, false, 14,
                        new Class[]{UnionLoginV2Param.class, String.class, UnionLoginV2Callback.class}, void.class).isSupported) {
                    return;
                }
                try {
                    StatReporter.getInstance().report(10020);
                    Logger.d(GameServiceClient.TAG, "unionLoginV2 begin initConfig:" + client.initConfig);
                    // Cleared before the request, so a failed, cancelled or thrown login leaves no
                    // earlier account in currentAccount.
                    client.currentAccount = null;
                    String response = ((IGameService) GameServiceConnection.getInstance().acquire(false))
                            .unionLogin(sessionId, loginParam.toJson(), client.initConfig);
                    Logger.d(GameServiceClient.TAG, "unionLoginV2 request result:" + response);
                    IPCResult result = IPCResult.toObj(response);
                    if (result == null) {
                        Logger.e(GameServiceClient.TAG, "unionLoginV2 parse error : ipcResult==null");
                        StatReporter.getInstance().report(10021);
                        wrapped.onError(-10003, "system inter error");
                        return;
                    }
                    Logger.d(GameServiceClient.TAG, "unionLoginV2 ipcResult\uff1a" + result);
                    int code;
                    String errMsg;
                    // The result has two levels. Outer code 1 means data holds a
                    // UnionLoginV2Result whose own code decides: 1 is success, 2 is cancel,
                    // anything else is an error. Outer code 2 is also a cancel, and any other
                    // outer code is an error carrying the outer message.
                    if (result.getCode() == 1) {
                        String fuid = result.getFuid();
                        Logger.d(GameServiceClient.TAG, "unionLoginV2 fuid\uff1a" + fuid);
                        UnionLoginV2Result loginResult = GameServiceClient.gson.fromJson(result.getData(), UnionLoginV2Result.class);
                        Logger.d(GameServiceClient.TAG, "unionLoginV2 unionLoginResult\uff1a" + loginResult);
                        // An outer success still fails with 10010 when data does not parse into a
                        // result or the fuid is empty.
                        if (loginResult == null || TextUtils.isEmpty(fuid)) {
                            wrapped.onError(10010, "login fail");
                            StatReporter.getInstance().report(10027);
                            return;
                        }
                        if (loginResult.getCode() == 1) {
                            StatReporter.getInstance().report(20);
                            // onLoginSuccess runs before client.updateUserInfo(result), so
                            // whatever updateUserInfo sets is not yet in place while the callback
                            // runs.
                            wrapped.onLoginSuccess(loginResult);
                            client.updateUserInfo(result);
                            // Only an account type equal to "mi_account" starts the anti-addiction
                            // heartbeat. Any other type, including null, returns without starting
                            // it.
                            if (TextUtils.equals(loginResult.getAccountType(), "mi_account")) {
                                AntiHeartbeat.INSTANCE.start();
                                return;
                            }
                            Logger.d(GameServiceClient.TAG, "unionLoginV2 official_account no need anti");
                            return;
                        }
                        if (loginResult.getCode() == 2) {
                            StatReporter.getInstance().report(10);
                            wrapped.onLoginCancel();
                            return;
                        }
                        // An inner code other than 1 or 2 is reported with statistic 10025 and
                        // falls through to the shared onError below. For example, inner code 5
                        // ends as onError(5, errMsg) with the inner message.
                        StatReporter.getInstance().report(10025, loginResult.getCode());
                        code = loginResult.getCode();
                        errMsg = loginResult.getErrMsg();
                    } else {
                        if (result.getCode() == 2) {
                            StatReporter.getInstance().report(10);
                            wrapped.onLoginCancel();
                            return;
                        }
                        StatReporter.getInstance().report(10026, result.getCode());
                        code = result.getCode();
                        errMsg = result.getMsg();
                    }
                    // Single error exit for both levels: code and errMsg come from whichever level
                    // failed.
                    wrapped.onError(code, errMsg);
                    return;
                } catch (DeadObjectException e1) {
                    StatReporter.getInstance().report(10022, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "unionLoginV2 error by DeadObjectException");
                } catch (RemoteException e1) {
                    StatReporter.getInstance().report(10023, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "unionLoginV2 error by RemoteException");
                } catch (Exception e1) {
                    StatReporter.getInstance().report(10024, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "unionLoginV2 error by Exception");
                }
                wrapped.onError(-10003, "system inter error");
            }
        });
    }

    /**
     * 执行游戏登录操作（旧版）
     *
     * @param activity   接入的游戏Activity
     * @param loginParam 登录参数
     * @param callback   登录回调
     */
    @Deprecated
    public void unionLogin(final Activity activity, UnionLoginParam loginParam, UnionLoginCallback callback) {
        // Unlike the V2 overload, this one has no method-level proxy check, so report 1 and the
        // gates run at once.
        StatReporter.getInstance().report(1);
        final UnionLoginCallback wrapped = GameServiceUtils.createLoggingProxy(callback, "unionLogin");
        if (beginOperationWithParameter(activity, "unionLogin", loginParam, wrapped)) {
            return;
        }
        // resetUpgradeCache has the same body as clearUpgradeCache: it re-requests the init config
        // for the client's app info.
        AppExecutors.getInstance().backgroundIO().execute(MiGameService::resetUpgradeCache);
        StatReporter.getInstance().report(2);
        AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 120, new Class[0], void.class).isSupported) {
                    return;
                }
                StatReporter.getInstance().report(3);
                if (checkVersionAvailable(MiGameService.this, activity, "unionLogin")) {
                    wrapped.onError(10013, "");
                    return;
                }
                GameServiceClient client = GameServiceClient.getInstance();
                String sessionId = GameServiceUtils.getSessionId("unionLogin");
                if (PatchProxy.proxy(new Object[]{loginParam, sessionId, wrapped}, client, GameServiceClient.changeQuickRedirect, false, 13,
                        new Class[]{UnionLoginParam.class, String.class, UnionLoginCallback.class}, void.class).isSupported) {
                    return;
                }
                try {
                    StatReporter.getInstance().report(10020);
                    Logger.d(GameServiceClient.TAG, "unionLogin begin initConfig:" + client.initConfig);
                    client.currentAccount = null;
                    String response = ((IGameService) GameServiceConnection.getInstance().acquire(false))
                            .unionLogin(sessionId, loginParam.toJson(), client.initConfig);
                    Logger.d(GameServiceClient.TAG, "unionLogin request result:" + response);
                    IPCResult result = IPCResult.toObj(response);
                    if (result == null) {
                        Logger.e(GameServiceClient.TAG, "unionLogin parse error : ipcResult==null");
                        StatReporter.getInstance().report(10021);
                        wrapped.onError(-10003, "system inter error");
                        return;
                    }
                    Logger.d(GameServiceClient.TAG, "unionLogin ipcResult\uff1a" + result);
                    int code;
                    String errMsg;
                    if (result.getCode() == 1) {
                        String fuid = result.getFuid();
                        Logger.d(GameServiceClient.TAG, "unionLogin fuid\uff1a" + fuid);
                        UnionLoginResult loginResult = GameServiceClient.gson.fromJson(result.getData(), UnionLoginResult.class);
                        Logger.d(GameServiceClient.TAG, "unionLogin unionLoginResult\uff1a" + loginResult);
                        if (loginResult == null || TextUtils.isEmpty(fuid)) {
                            wrapped.onError(10010, "login fail");
                            StatReporter.getInstance().report(10027);
                            return;
                        }
                        if (loginResult.getCode() == 1) {
                            StatReporter.getInstance().report(20);
                            // Differs from the V2 flow in two ways: the parsed UnionLoginResult is
                            // stored as currentAccount, which bindAccount requires, and the
                            // heartbeat starts after every successful login whatever the account
                            // type.
                            client.currentAccount = loginResult;
                            wrapped.onLoginSuccess(loginResult);
                            client.updateUserInfo(result);
                            AntiHeartbeat.INSTANCE.start();
                            return;
                        }
                        if (loginResult.getCode() == 2) {
                            StatReporter.getInstance().report(10);
                            wrapped.onLoginCancel();
                            return;
                        }
                        StatReporter.getInstance().report(10025, loginResult.getCode());
                        code = loginResult.getCode();
                        errMsg = loginResult.getErrMsg();
                    } else {
                        if (result.getCode() == 2) {
                            StatReporter.getInstance().report(10);
                            wrapped.onLoginCancel();
                            return;
                        }
                        StatReporter.getInstance().report(10026, result.getCode());
                        code = result.getCode();
                        errMsg = result.getMsg();
                    }
                    wrapped.onError(code, errMsg);
                    return;
                } catch (DeadObjectException e1) {
                    StatReporter.getInstance().report(10022, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "unionLogin error by DeadObjectException");
                } catch (RemoteException e1) {
                    StatReporter.getInstance().report(10023, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "unionLogin error by RemoteException");
                } catch (Exception e1) {
                    StatReporter.getInstance().report(10024, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "unionLogin error by Exception");
                }
                wrapped.onError(-10003, "system inter error");
            }
        });
    }

    /**
     * 执行游戏账号绑定操作
     *
     * @param activity  接入的游戏Activity
     * @param bindParam 绑定账号参数
     * @param callback  绑定回调@See {@link BindAccountCallback}
     */
    @Deprecated
    public void bindAccount(final Activity activity, BindAccountParam bindParam, BindAccountCallback callback) {
        // This method has no method-level proxy check, so the parameter and shared gates run
        // first.
        final BindAccountCallback wrapped = GameServiceUtils.createLoggingProxy(callback, "bindAccount");
        if (beginOperationWithParameter(activity, "bindAccount", bindParam, wrapped)) {
            return;
        }
        AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 122, new Class[0], void.class).isSupported) {
                    return;
                }
                if (checkVersionAvailable(MiGameService.this, activity, "bindAccount")) {
                    wrapped.onError(10013, "");
                    return;
                }
                GameServiceClient client = GameServiceClient.getInstance();
                String sessionId = GameServiceUtils.getSessionId("bindAccount");
                if (PatchProxy.proxy(new Object[]{bindParam, sessionId, wrapped}, client, GameServiceClient.changeQuickRedirect, false, 15,
                        new Class[]{BindAccountParam.class, String.class, BindAccountCallback.class}, void.class).isSupported) {
                    return;
                }
                try {
                    StatReporter.getInstance().report(10030);
                    Logger.d(GameServiceClient.TAG, "bindAccount begin");
                    int errCode;
                    String errMsg;
                    // Binding needs a successful login through the deprecated unionLogin overload,
                    // the only path in this class that assigns a non-null currentAccount. Without
                    // it the call fails with 10022 and no service request is made.
                    if (client.currentAccount == null) {
                        Logger.d(GameServiceClient.TAG, "bindAccount fail with no account");
                        StatReporter.getInstance().report(10036);
                        errCode = 10022;
                        errMsg = "current account is null";
                    } else {
                        // An account whose getIsBinding is false gets 10023 instead of a request.
                        if (client.currentAccount.getIsBinding()) {
                            String response = ((IGameService) GameServiceConnection.getInstance().acquire(true))
                                    .bindAccount(sessionId, bindParam.toJson());
                            Logger.d(GameServiceClient.TAG, "bindAccount request result:" + response);
                            // parseIpcResult receives the callback. When its returned code is not
                            // 1, this method only logs and reports 10032 with that code, and calls
                            // no callback itself.
                            int code = client.parseIpcResult(response, wrapped);
                            if (code == 1) {
                                Logger.d(GameServiceClient.TAG, "bindAccount pass");
                                StatReporter.getInstance().report(10031);
                                wrapped.onBindSuccess();
                                return;
                            }
                            Logger.d(GameServiceClient.TAG, "bindAccount fail");
                            StatReporter.getInstance().report(10032, code);
                            return;
                        }
                        Logger.d(GameServiceClient.TAG, "bindAccount fail with account binding false");
                        StatReporter.getInstance().report(10037);
                        errCode = 10023;
                        errMsg = "current account is not binding";
                    }
                    wrapped.onError(errCode, errMsg);
                    return;
                } catch (DeadObjectException e1) {
                    StatReporter.getInstance().report(10033, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "bindAccount error by DeadObjectException");
                } catch (RemoteException e1) {
                    StatReporter.getInstance().report(10034, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "bindAccount error by RemoteException");
                } catch (Exception e1) {
                    StatReporter.getInstance().report(10035, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "bindAccount error by Exception");
                }
                wrapped.onError(-10003, "system inter error");
            }
        });
    }

    /**
     * 解绑账号操作
     *
     * @param activity    接入的游戏Activity
     * @param unbindParam 用户解绑参数
     * @param callback    解绑回调
     */
    @Deprecated
    public void unBindAccount(final Activity activity, UnbindAccountParam unbindParam, UnBindAccountCallback callback) {

        final UnBindAccountCallback wrapped = GameServiceUtils.createLoggingProxy(callback, "unbindAccount");
        if (beginOperationWithParameter(activity, "unbindAccount", unbindParam, wrapped)) {
            return;
        }
        AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 123, new Class[0], void.class).isSupported) {
                    return;
                }
                if (checkVersionAvailable(MiGameService.this, activity, "unbindAccount")) {
                    wrapped.onError(10013, "");
                    return;
                }
                GameServiceClient client = GameServiceClient.getInstance();
                String sessionId = GameServiceUtils.getSessionId("unbindAccount");
                if (PatchProxy.proxy(new Object[]{unbindParam, sessionId, wrapped}, client, GameServiceClient.changeQuickRedirect, false, 16,
                        new Class[]{UnbindAccountParam.class, String.class, UnBindAccountCallback.class}, void.class).isSupported) {
                    return;
                }
                try {
                    StatReporter.getInstance().report(10040);
                    Logger.d(GameServiceClient.TAG, "unBindAccount begin");
                    // Unlike bindAccount, no currentAccount check is made: the request goes
                    // straight to the service once the version check passes.
                    String response = ((IGameService) GameServiceConnection.getInstance().acquire(true))
                            .unBindAccount(sessionId, unbindParam.toJson());
                    Logger.d(GameServiceClient.TAG, "unBindAccount request result:" + response);
                    int code = client.parseIpcResult(response, wrapped);
                    if (code == 1) {
                        Logger.d(GameServiceClient.TAG, "unBindAccount pass");
                        StatReporter.getInstance().report(10041);
                        wrapped.onUnBindSuccess();
                        return;
                    }
                    Logger.d(GameServiceClient.TAG, "unBindAccount fail");
                    // When the code is not 1, this method reports 10042 with the code and calls no
                    // callback here.
                    StatReporter.getInstance().report(10042, code);
                    return;
                } catch (DeadObjectException e1) {
                    StatReporter.getInstance().report(10043, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "unBindAccount error by DeadObjectException");
                } catch (RemoteException e1) {
                    StatReporter.getInstance().report(10044, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "unBindAccount error by RemoteException");
                } catch (Exception e1) {
                    StatReporter.getInstance().report(10045, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "unBindAccount error by Exception");
                }
                wrapped.onError(-10003, "system inter error");
            }
        });
    }

    /**
     * 查询用户防沉迷信息
     *
     * @param activity          接入的游戏Activity
     * @param authRealNameParam 认证信息参数
     * @param callback          查询回调
     */
    public void authRealNameInfo(Activity activity, final AuthRealNameParam authRealNameParam, final AuthRealNameCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, authRealNameParam, callback}, this, changeQuickRedirect, false, 95,
                new Class[]{Activity.class, AuthRealNameParam.class, AuthRealNameCallback.class}, void.class).isSupported) {
            return;
        }
        final AuthRealNameCallback wrapped = GameServiceUtils.createLoggingProxy(callback, "authRealName");

        if (beginOperationWithParameter(activity, "authRealName", authRealNameParam, wrapped)) {
            return;
        }
        AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 126, new Class[0], void.class).isSupported) {
                    return;
                }
                // Uses checkServerVersionOnService with showPopup false, so needShowDialog returns
                // false during the upgrade check. checkVersionAvailable passes true instead.
                if (checkServerVersionOnService(MiGameService.this, activity, "authRealName", false)) {
                    wrapped.onError(10013, "");
                    return;
                }
                GameServiceClient client = GameServiceClient.getInstance();
                String sessionId = GameServiceUtils.getSessionId("authRealName");
                if (PatchProxy.proxy(new Object[]{authRealNameParam, sessionId, wrapped}, client, GameServiceClient.changeQuickRedirect, false, 19,
                        new Class[]{AuthRealNameParam.class, String.class, AuthRealNameCallback.class}, void.class).isSupported) {
                    return;
                }
                try {
                    StatReporter.getInstance().report(10070);
                    Logger.d(GameServiceClient.TAG, "authRealNameInfo begin");
                    String response = ((IGameService) GameServiceConnection.getInstance().acquire(true))
                            .authRealNameInfo(sessionId, authRealNameParam.toJson());
                    Logger.d(GameServiceClient.TAG, "authRealNameInfo request result:" + response);
                    IPCResult result = IPCResult.toObj(response);
                    // Unlike the login flows, several failures here only record a statistic and
                    // fall out of the try to the -10003 error at the end: a reply that does not
                    // parse, an outer code other than 1, data that does not parse, and an invalid
                    // result.
                    if (result == null) {
                        Logger.e(GameServiceClient.TAG, "authRealNameInfo parse error : ipcResult==null");
                        StatReporter.getInstance().report(10072);
                    } else {
                        Logger.d(GameServiceClient.TAG, "authRealNameInfo ipcResult\uff1a" + result);
                        if (result.getCode() != 1) {
                            Logger.d(GameServiceClient.TAG, "authRealNameInfo ipc fail");
                            StatReporter.getInstance().report(10076, result.getCode());
                        } else {
                            AuthRealNameResult authResult = GameServiceClient.gson.fromJson(result.getData(), AuthRealNameResult.class);
                            if (authResult == null) {
                                Logger.d(GameServiceClient.TAG, "authRealNameInfo ipc result data is null");
                                StatReporter.getInstance().report(10077);
                            } else {
                                StatReporter.getInstance().report(10071, authResult.getErrCode());
                                // Inner errCode 1 is success, 2 goes to onAuthCancel, and any
                                // other value goes to onError with the result's own message. Even
                                // with errCode 1, onAuthSuccess needs isValid to return true;
                                // otherwise the call reports 10078 and ends as -10003.
                                if (authResult.getErrCode() != 1) {
                                    if (authResult.getErrCode() == 2) {
                                        wrapped.onAuthCancel();
                                        return;
                                    }
                                    wrapped.onError(authResult.getErrCode(), authResult.getErrMsg());
                                    return;
                                }
                                if (authResult.isValid()) {
                                    wrapped.onAuthSuccess(authResult);
                                    return;
                                }
                                Logger.e(GameServiceClient.TAG, "authRealNameInfo result is invalid");
                                StatReporter.getInstance().report(10078);
                            }
                        }
                    }
                } catch (DeadObjectException e1) {
                    StatReporter.getInstance().report(10073, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "authRealNameInfo error by DeadObjectException");
                } catch (RemoteException e1) {
                    StatReporter.getInstance().report(10074, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "authRealNameInfo error by RemoteException");
                } catch (Exception e1) {
                    StatReporter.getInstance().report(10075, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "authRealNameInfo error by Exception");
                }
                wrapped.onError(-10003, "system inter error");
            }
        });
    }


    /**
     * 监听用户防沉迷变化信息
     *
     * @param callback 防沉迷信息变化回调
     */
    public void registerAntiListener(final GameAntiStatusCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 97,
                new Class[]{GameAntiStatusCallback.class}, void.class).isSupported) {
            return;
        }
        final GameAntiStatusCallback wrappedCallback = GameServiceUtils.createLoggingProxy(callback, "registerAnti");

        // Passes a null activity, so beginOperation sets no default activity and skips the privacy
        // check. INIT_PASS, the in-progress flag and the device check still apply.
        if (beginOperation(null, "registerAnti", wrappedCallback)) {
            return;
        }

        AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // No version check runs here, unlike the other operations. After the proxy checks,
                // the listener is stored directly on the client.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 112, new Class[0], void.class).isSupported) {
                    return;
                }
                GameServiceClient client = GameServiceClient.getInstance();
                if (PatchProxy.proxy(new Object[]{wrappedCallback}, client, GameServiceClient.changeQuickRedirect, false, 23,
                        new Class[]{GameAntiStatusCallback.class}, void.class).isSupported) {
                    return;
                }
                // The field holds one listener, so registering again replaces the earlier one.
                client.antiStatusCallback = wrappedCallback;
                // 已有防沉迷状态时立即回调一次
                AntiStatusCache status = AntiStatusCache.INSTANCE;
                long lastTime = status.lastTime;
                // A lastTime of -1 skips the replay. Any other value passes the cached lastStatus
                // and that time to the new listener immediately, on the executor thread rather
                // than the caller's.
                if (lastTime != -1L) {
                    wrappedCallback.onUserAntiChange(status.lastStatus, lastTime);
                }
            }
        });
    }

    /**
     * 上报设备信息
     *
     * @param activity 接入的游戏Activity
     * @param params   上报参数
     * @param callback 上报回调
     */
    public void reportDeviceInfo(Activity activity, Bundle params, ReportDeviceInfoCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 98,
                new Class[]{Activity.class, Bundle.class, ReportDeviceInfoCallback.class}, void.class).isSupported) {
            return;
        }

        final ReportDeviceInfoCallback wrapped = GameServiceUtils.createLoggingProxy(callback, "reportDeviceInfo");
        Logger.d("MiGameService", "reportDeviceInfo");
        // These argument checks run before beginOperation. A null bundle (10032) or an empty
        // userAccount (10030) is therefore reported even before init has passed, and neither sets
        // the in-progress flag.
        if (params == null) {
            Logger.e("MiGameService", "reportDeviceInfo bundle is null");
            wrapped.onError(10032, "bundle is null");
            return;
        }
        String userAccount = params.getString("userAccount");
        if (TextUtils.isEmpty(userAccount)) {
            Logger.e("MiGameService", "reportDeviceInfo userAccount is null");
            wrapped.onError(10030, "userAccount is null");
            return;
        }

        if (beginOperation(activity, "reportDeviceInfo", wrapped)) {
            return;
        }
        AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 113, new Class[0], void.class).isSupported) {
                    return;
                }
                // The version check runs with showPopup false. A failure ends the call with 10013.
                if (checkServerVersionOnService(MiGameService.this, activity, "reportDeviceInfo", false)) {
                    wrapped.onError(10013, "");
                    return;
                }
                GameServiceClient client = GameServiceClient.getInstance();
                if (PatchProxy.proxy(new Object[]{params, wrapped}, client, GameServiceClient.changeQuickRedirect, false, 24,
                        new Class[]{Bundle.class, ReportDeviceInfoCallback.class}, void.class).isSupported) {
                    return;
                }
                try {
                    // The service call below returns nothing here. The result comes back through
                    // the ReportDeviceInfoResultCallback built from the client, the wrapped
                    // callback and the bundle's userAccount.
                    StatReporter.getInstance().report(5014);
                    Logger.d(GameServiceClient.TAG, "reportDeviceInfo begin");
                    // The outcome arrives later through the callback object passed to the service.
                    // An exception here is logged and recorded, and the caller's callback then
                    // receives -10003.
                    String account = params.getString("userAccount");
                    ((IGameService) GameServiceConnection.getInstance().acquire(false))
                            .reportDeviceInfo(params, new ReportDeviceInfoResultCallback(client, wrapped, account));
                    return;
                } catch (DeadObjectException e1) {
                    StatReporter.getInstance().report(10070, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "reportDeviceInfo error by DeadObjectException");
                } catch (RemoteException e1) {
                    StatReporter.getInstance().report(10071, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "reportDeviceInfo error by RemoteException");
                } catch (Exception e1) {
                    StatReporter.getInstance().report(10072, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "reportDeviceInfo error by Exception");
                }
                wrapped.onError(-10003, "system inter error");
            }
        });
    }

    /**
     * 上报游戏场景
     *
     * @param sceneId 场景值
     */
    public void reportGameScene(final int sceneId) {

        if (PatchProxy.proxy(new Object[]{sceneId}, this, changeQuickRedirect, false, 96, new Class[]{int.class},
                void.class).isSupported) {
            return;
        }

        // Checks initStatus itself instead of calling beginOperation, so there is no callback, no
        // privacy or device check and no in-progress flag. A call before INIT_PASS only records
        // 30031 and is dropped.
        if (!TextUtils.equals("reportGameScene", "init") && GameServiceClient.getInstance().initStatus != InitStatus.INIT_PASS) {
            StatReporter.getInstance().report(30031, "reportGameScene");
            return;
        }
        // 场景埋点
        StatReporter reporter = StatReporter.getInstance();
        String scene = String.valueOf(sceneId);
        // The scene statistic is sent only when StatReporter's own proxy check does not take over
        // and its appInfo is set. The scene id travels as a decimal string: sceneId 7 becomes "7".
        if (!PatchProxy.proxy(new Object[]{12823, scene}, reporter, StatReporter.changeQuickRedirect, false, 337,
                new Class[]{int.class, String.class}, void.class).isSupported && reporter.appInfo != null) {
            DataCollectFactory.trackNum(new OneTrackNumBean().num(12823).eventType("EVENT_LOGIN").appInfo(reporter.appInfo)
                    .trackId(reporter.trackId).scene(scene).client("milggjar"));
        }

        AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 127, new Class[0], void.class).isSupported) {
                    return;
                } else if (checkServerVersionOnService(MiGameService.this, null, "reportGameScene", false)) {
                    return;
                }
                GameServiceClient client = GameServiceClient.getInstance();
                String sessionId = GameServiceUtils.getSessionId("reportGameScene");
                if (PatchProxy.proxy(new Object[]{sessionId, sceneId}, client, GameServiceClient.changeQuickRedirect, false, 20,
                        new Class[]{String.class, int.class}, void.class).isSupported) {
                    return;
                }
                // No callback and no result check: any value the service returns is ignored, and
                // exceptions are only logged and reported.
                try {
                    StatReporter.getInstance().report(10080);
                    Logger.d(GameServiceClient.TAG, "reportGameScene begin");
                    ((IGameService) GameServiceConnection.getInstance().acquire(true))
                            .reportGameScene(sessionId, client.buildSceneJson(sceneId));
                } catch (DeadObjectException e1) {
                    StatReporter.getInstance().report(10081, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "reportGameScene error by DeadObjectException");
                } catch (RemoteException e1) {
                    StatReporter.getInstance().report(10082, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "reportGameScene error by RemoteException");
                } catch (Exception e1) {
                    StatReporter.getInstance().report(10083, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "reportGameScene error by Exception");
                }
            }
        });
    }

    /**
     * 请求游戏消息订阅
     *
     * @param activity 接入的游戏Activity
     * @param params   订阅参数
     * @param callback 订阅回调
     */
    public void requestSubscribeRemind(Activity activity, Bundle params, SubscribeCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 99,
                new Class[]{Activity.class, Bundle.class, SubscribeCallback.class}, void.class).isSupported) {
            return;
        }

        final SubscribeCallback wrapped = GameServiceUtils.createLoggingProxy(callback, "requestSubscribeRemind");
        Logger.d("MiGameService", "requestSubscribeRemind");
        // Same bundle and userAccount pre-checks as reportDeviceInfo, with the same codes, run
        // before the gates.
        if (params == null) {
            Logger.e("MiGameService", "requestSubscribeRemind bundle is null");
            wrapped.onError(10032, "bundle is null");
            return;
        }

        String userAccount = params.getString("userAccount");
        if (TextUtils.isEmpty(userAccount)) {
            Logger.e("MiGameService", "requestSubscribeRemind userAccount is null");
            wrapped.onError(10030, "userAccount is null");
            return;
        }

        if (beginOperation(activity, "requestSubscribeRemind", wrapped)) {
            return;
        }
        // After the gates, the client must report a union login (10031 otherwise), and the
        // bundle's userAccount must match the logged-in id (10034 otherwise). Both checks run on
        // the caller's thread.
        if (!GameServiceClient.getInstance().isUnionLoggedIn()) {
            Logger.e("MiGameService", "requestSubscribeRemind failed: device info not reported");
            wrapped.onError(10031, "device info not reported");
            return;
        }
        if (!GameServiceClient.getInstance().isUnionLoginId(userAccount)) {
            Logger.e("MiGameService", "requestSubscribeRemind failed: userAccount mismatch");
            wrapped.onError(10034, "userAccount mismatch");
            return;
        }

        AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 114, new Class[0], void.class).isSupported) {
                    return;
                }
                if (checkVersionAvailable(MiGameService.this, activity, "requestSubscribeRemind")) {
                    wrapped.onError(10013, "");
                    return;
                }
                GameServiceClient client = GameServiceClient.getInstance();
                if (PatchProxy.proxy(new Object[]{params, wrapped}, client, GameServiceClient.changeQuickRedirect, false, 25,
                        new Class[]{Bundle.class, SubscribeCallback.class}, void.class).isSupported) {
                    return;
                }
                try {
                    StatReporter.getInstance().report(5010, client.bundleToJson(params));
                    Logger.d(GameServiceClient.TAG, "requestSubscribeRemind param:" + params);
                    String templateId = params.getString("templateId");
                    String templateGroupId = params.getString("templateGroupId");
                    // At least one of templateId or templateGroupId must be non-empty. When both
                    // are empty the call ends with 10033 and no service call. Otherwise the whole
                    // bundle goes to the service with a result callback holding the client and the
                    // wrapped callback.
                    if (TextUtils.isEmpty(templateId) && TextUtils.isEmpty(templateGroupId)) {
                        StatReporter.getInstance().report(10080);
                        Logger.e(GameServiceClient.TAG, "requestSubscribeRemind templateGroupId and templateId is null");
                        wrapped.onError(10033, "templateGroupId and templateId is null");
                        return;
                    }
                    ((IGameService) GameServiceConnection.getInstance().acquire(false))
                            .requestSubscribeRemind(params, new SubscribeRemindResultCallback(client, wrapped));
                    return;
                } catch (DeadObjectException e1) {
                    StatReporter.getInstance().report(10081, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "request subscribe error by DeadObjectException");
                } catch (RemoteException e1) {
                    StatReporter.getInstance().report(10082, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "request subscribe error by RemoteException");
                } catch (Exception e1) {
                    StatReporter.getInstance().report(10083, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "request subscribe error by Exception");
                }
                wrapped.onError(-10003, "system inter error");
            }
        });
    }

    /**
     * 取消游戏消息订阅
     *
     * @param activity 接入的游戏Activity
     * @param params   取消订阅参数
     * @param callback 取消订阅回调
     */
    public void cancelSubscribeRemind(Activity activity, Bundle params, SubscribeCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 100,
                new Class[]{Activity.class, Bundle.class, SubscribeCallback.class}, void.class).isSupported) {
            return;
        }
        final SubscribeCallback wrapped = GameServiceUtils.createLoggingProxy(callback, "cancelSubscribeRemind");
        Logger.d("MiGameService", "cancelSubscribeRemind");
        if (params == null) {
            Logger.e("MiGameService", "cancelSubscribeRemind bundle is null");
            wrapped.onError(10032, "bundle is null");
            return;
        }
        String userAccount = params.getString("userAccount");
        if (TextUtils.isEmpty(userAccount)) {
            Logger.e("MiGameService", "cancelSubscribeRemind userAccount is null");
            wrapped.onError(10030, "userAccount is null");
            return;
        }

        if (beginOperation(activity, "cancelSubscribeRemind", wrapped)) {
            return;
        }
        // Needs the same logged-in and matching-account state as requestSubscribeRemind, with the
        // same codes.
        if (!GameServiceClient.getInstance().isUnionLoggedIn()) {
            Logger.e("MiGameService", "cancelSubscribeRemind failed: device info not reported");
            wrapped.onError(10031, "device info not reported");
            return;
        }
        if (!GameServiceClient.getInstance().isUnionLoginId(userAccount)) {
            Logger.e("MiGameService", "cancelSubscribeRemind failed: userAccount mismatch");
            wrapped.onError(10034, "userAccount mismatch");
            return;
        }

        AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 115, new Class[0], void.class).isSupported) {
                    return;
                }
                if (checkVersionAvailable(MiGameService.this, activity, "cancelSubscribeRemind")) {
                    wrapped.onError(10013, "");
                    return;
                }
                GameServiceClient client = GameServiceClient.getInstance();
                if (PatchProxy.proxy(new Object[]{params, wrapped}, client, GameServiceClient.changeQuickRedirect, false, 26,
                        new Class[]{Bundle.class, SubscribeCallback.class}, void.class).isSupported) {
                    return;
                }
                try {
                    StatReporter.getInstance().report(5011, client.bundleToJson(params));
                    Logger.d(GameServiceClient.TAG, "cancelSubscribeRemind param:" + params);
                    // Cancelling requires templateId specifically: unlike the request path, a
                    // templateGroupId alone does not pass.
                    if (TextUtils.isEmpty(params.getString("templateId"))) {
                        StatReporter.getInstance().report(10084);
                        Logger.e(GameServiceClient.TAG, "cancelSubscribeRemind templateId is null");
                        wrapped.onError(10033, "templateId is null");
                        return;
                    }
                    ((IGameService) GameServiceConnection.getInstance().acquire(false))
                            .cancelSubscribeRemind(params, new CancelSubscribeRemindResultCallback(client, wrapped));
                    return;
                } catch (DeadObjectException e1) {
                    StatReporter.getInstance().report(10085, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "cancel subscribe error by DeadObjectException");
                } catch (RemoteException e1) {
                    StatReporter.getInstance().report(10086, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "cancel subscribe error by RemoteException");
                } catch (Exception e1) {
                    StatReporter.getInstance().report(10087, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "cancel subscribe error by Exception");
                }
                wrapped.onError(-10003, "system inter error");
            }
        });
    }

    /**
     * 用户信息上报接口
     *
     * @param activity  调用接口的Activity
     * @param roleInfo  用户角色信息
     * @param cpChannel 接入方渠道号
     * @param callback  上报回调@See {@link ReportGameRoleCallback}
     */
    public void reportGameRole(final Activity activity, MiRoleInfo roleInfo, final String cpChannel, ReportGameRoleCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, roleInfo, cpChannel, callback}, this, changeQuickRedirect, false, 94,
                new Class[]{Activity.class, MiRoleInfo.class, String.class, ReportGameRoleCallback.class}, void.class).isSupported) {
            return;
        }
        final ReportGameRoleCallback wrapped = GameServiceUtils.createLoggingProxy(callback, "reportRoleInfo");

        // The role info must be non-null and valid. This gate runs before the cpChannel length
        // check below, so the in-progress flag is already set when that check rejects a call.
        if (beginOperationWithParameter(activity, "reportRoleInfo", roleInfo, wrapped)) {
            return;
        }

        // cpChannel may be null, but a length above 100 UTF-16 units fails with 10007. A
        // 101-character channel is rejected; exactly 100 passes.
        if (cpChannel != null && cpChannel.length() > 100) {
            StatReporter.getInstance().report(30036, "reportRoleInfo");
            wrapped.onError(10007, "cpChannel is invalid");
            return;
        }

        // Final copy of the role info, captured by the Runnable below.
        final MiRoleInfo finalRoleInfo = roleInfo;
        AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 124, new Class[0], void.class).isSupported) {
                    return;
                }
                if (checkVersionAvailable(MiGameService.this, activity, "reportRoleInfo")) {
                    wrapped.onError(10013, "");
                    return;
                }
                GameServiceClient client = GameServiceClient.getInstance();
                String sessionId = GameServiceUtils.getSessionId("reportRoleInfo");
                if (PatchProxy.proxy(new Object[]{finalRoleInfo, cpChannel, sessionId, wrapped}, client, GameServiceClient.changeQuickRedirect, false, 17,
                        new Class[]{MiRoleInfo.class, String.class, String.class, ReportGameRoleCallback.class},
                        void.class).isSupported) {
                    return;
                }
                try {
                    StatReporter.getInstance().report(10050);
                    Logger.d(GameServiceClient.TAG, "reportGameRole begin");
                    // The role info's JSON gains a cpChannel key. Android's JSONObject.put with a
                    // null value removes the key, so a null channel is simply absent from the
                    // request.
                    JSONObject object = new JSONObject(finalRoleInfo.toJson());
                    object.put("cpChannel", cpChannel);
                    String response = ((IGameService) GameServiceConnection.getInstance().acquire(true))
                            .reportGameRole(sessionId, object.toString());
                    Logger.d(GameServiceClient.TAG, "reportGameRole request result:" + response);
                    int code = client.parseIpcResult(response, wrapped);
                    if (code == 1) {
                        Logger.d(GameServiceClient.TAG, "reportGameRole pass");
                        StatReporter.getInstance().report(10051);
                        String cpOpenId = finalRoleInfo.getCpOpenId();
                        // The cp open id and channel are cached under cp_open_id and cp_channel
                        // only after a successful report, so a failed report keeps the values
                        // saved earlier.
                        CacheManager.getInstance().save("cp_open_id", cpOpenId);
                        CacheManager.getInstance().save("cp_channel", cpChannel);
                        wrapped.onReportSuccess();
                        return;
                    }
                    Logger.d(GameServiceClient.TAG, "reportGameRole fail");
                    // Non-1 codes only log and report 10052. No callback is called here.
                    StatReporter.getInstance().report(10052, code);
                    return;
                } catch (DeadObjectException e1) {
                    StatReporter.getInstance().report(10053, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "reportGameRole error by DeadObjectException");
                } catch (RemoteException e1) {
                    StatReporter.getInstance().report(10054, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "reportGameRole error by RemoteException");
                } catch (Exception e1) {
                    StatReporter.getInstance().report(10055, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "reportGameRole error by Exception");
                }
                wrapped.onError(-10003, "system inter error");
            }
        });

    }

    /**
     * 校验玩家
     *
     * @param activity 调用接口的Activity
     * @param callback 校验玩家回调@See {@link VerifyGamePlayerCallback}
     */
    @Deprecated
    public void verifyGamePlayer(Activity activity, VerifyGamePlayerCallback callback) {
        // No method-level proxy check. The shared gates without parameter validation run first.
        final VerifyGamePlayerCallback wrapped = GameServiceUtils.createLoggingProxy(callback, "verifyLocalPlayer");
        if (beginOperation(activity, "verifyLocalPlayer", wrapped)) {
            return;
        }

        AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 125, new Class[0], void.class).isSupported) {
                    return;
                }
                if (checkVersionAvailable(MiGameService.this, activity, "verifyLocalPlayer")) {
                    wrapped.onError(10013, "");
                    return;
                }
                GameServiceClient client = GameServiceClient.getInstance();
                String sessionId = GameServiceUtils.getSessionId("verifyLocalPlayer");
                if (PatchProxy.proxy(new Object[]{sessionId, wrapped}, client, GameServiceClient.changeQuickRedirect, false, 18,
                        new Class[]{String.class, VerifyGamePlayerCallback.class}, void.class).isSupported) {
                    return;
                }
                try {
                    StatReporter.getInstance().report(10060);
                    Logger.d(GameServiceClient.TAG, "verifyGamePlayer begin");
                    // Sends an empty payload, so the session id is the only data in the request.
                    String response = ((IGameService) GameServiceConnection.getInstance().acquire(true))
                            .verifyGamePlayer(sessionId, "");
                    Logger.d(GameServiceClient.TAG, "verifyGamePlayer request result:" + response);
                    IPCResult result = IPCResult.toObj(response);
                    if (result == null) {
                        Logger.e(GameServiceClient.TAG, "verifyGamePlayer parse error : ipcResult==null");
                        StatReporter.getInstance().report(10062);
                        wrapped.onError(-10003, "system inter error");
                        return;
                    }
                    Logger.d(GameServiceClient.TAG, "verifyGamePlayer ipcResult\uff1a" + result);
                    // Code 1 with a non-empty fuid passes: the caller gets onVerifyPass, then the
                    // user info is updated from the result and the heartbeat starts. Code 1 with
                    // an empty fuid is 10024. Any other code reports 10066 and falls through to
                    // the -10003 error below.
                    if (result.getCode() == 1) {
                        String fuid = result.getFuid();
                        Logger.d(GameServiceClient.TAG, "unionLogin fuid\uff1a" + fuid);
                        if (TextUtils.isEmpty(fuid)) {
                            StatReporter.getInstance().report(10067);
                            wrapped.onError(10024, "user account is null");
                            return;
                        }
                        Logger.d(GameServiceClient.TAG, "verifyGamePlayer pass");
                        StatReporter.getInstance().report(10061);
                        wrapped.onVerifyPass();
                        client.updateUserInfo(result);
                        AntiHeartbeat.INSTANCE.start();
                        return;
                    }
                    Logger.d(GameServiceClient.TAG, "verifyGamePlayer fail");
                    StatReporter.getInstance().report(10066, result.getCode());
                } catch (DeadObjectException e1) {
                    StatReporter.getInstance().report(10063, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "verifyGamePlayer error by DeadObjectException");
                } catch (RemoteException e1) {
                    StatReporter.getInstance().report(10064, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "verifyGamePlayer error by RemoteException");
                } catch (Exception e1) {
                    StatReporter.getInstance().report(10065, Logger.getErrTraceTopLines(e1, 5));
                    Logger.e(GameServiceClient.TAG, "verifyGamePlayer error by Exception");
                }
                wrapped.onError(-10003, "system inter error");
            }
        });
    }

    /**
     * 接口调用前的通用校验，返回true表示校验未通过、调用已结束
     */
    public final boolean beginOperation(Activity activity, String methodName, BaseGameServiceCallback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, methodName, callback}, this, changeQuickRedirect,
                false, 102, new Class[]{Activity.class, String.class, BaseGameServiceCallback.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Gates run in a fixed order, and the first one that fails ends the call: callback
        // present, privacy accepted, init passed, no call of the same name in progress, device
        // supported. Returning false means the caller goes on to the background work.
        Logger.d("MiGameService", "start_" + methodName);
        // A null callback ends the call with only statistic 30030, since there is nowhere to
        // report the error.
        if (callback == null) {
            StatReporter.getInstance().report(30030, methodName);
            return true;
        }

        // Records the calling activity as the SDK's default whenever one is given, before any
        // later check can reject the call.
        if (activity != null) {
            SDKActivityLifeCycleManager.getInstance().setDefaultActivity(activity);
        }

        // When the privacy terms are not accepted, the user agreement dialog is shown and the call
        // fails with -10005. A null activity skips this check.
        if (activity != null && !MiBasicApi.getInstance().acceptedAcceptUserPrivacy(activity)) {
            Logger.d("MiGameService", methodName + " not acceptedAcceptUserPrivacy");
            ViewUtils.showUserAgreementDialog(activity);
            callback.onError(-10005, "User privacy not accepted");
            return true;
        }

        // Every method except "init" needs INIT_PASS. For example, a login while initStatus is
        // still INIT_ING fails here with 10001.
        if (!TextUtils.equals(methodName, "init") && GameServiceClient.getInstance().initStatus != InitStatus.INIT_PASS) {
            StatReporter.getInstance().report(30031, methodName);
            callback.onError(10001, "MiGameService not init pass");
            return true;
        }

        // 同一接口上次调用未结束时拒绝，否则标记为调用中
        PatchProxyResult touchResult = PatchProxy.proxy(new Object[]{methodName}, this, changeQuickRedirect, false, 103,
                new Class[]{String.class}, boolean.class);
        // ret ends up true when this call may proceed, and false when the same method name is
        // already flagged as in progress.
        boolean ret;
        if (touchResult.isSupported) {
            ret = (Boolean) touchResult.result;
        } else {
            GameServiceClient client = GameServiceClient.getInstance();
            PatchProxyResult touchingResult = PatchProxy.proxy(new Object[]{methodName}, client, GameServiceClient.changeQuickRedirect, false, 9,
                    new Class[]{String.class}, boolean.class);
            boolean touching;
            if (touchingResult.isSupported) {
                touching = (Boolean) touchingResult.result;
            } else {
                Logger.d(GameServiceClient.TAG, "checkTouchable methodName:" + methodName);
                // A method counts as busy only when its name is non-empty and the map holds
                // Boolean.TRUE for it. A missing key or a false value lets the call through.
                touching = !TextUtils.isEmpty(methodName) && client.touchableMethods.containsKey(methodName)
                        && Boolean.TRUE.equals(client.touchableMethods.get(methodName));
            }
            if (touching) {
                Logger.i("MiGameService", "methodName : " + methodName + " last operation not finished");
                ret = false;
            } else {
                // Marks the method as in progress. While the flag stays true, later calls with the
                // same name are rejected below with -18006.
                GameServiceClient.getInstance().setTouchable(methodName, true);
                ret = true;
            }
        }
        if (!ret) {
            StatReporter.getInstance().report(30032, methodName);
            callback.onError(-18006, "Last operation not finished");
            return true;
        }

        // Calls checkIsXiaomi, which may itself be proxied, and ends the call with -10000 when the
        // device is not supported.
        if (!checkIsXiaomi()) {
            StatReporter.getInstance().report(30033, methodName);
            callback.onError(-10000, "Current device not support");
            return true;
        }
        // Every call that passes all gates runs the anti-addiction check with the stored
        // application context and a fixed tag string.
        AntiAddictionManager.checkAntiAddiction(context, "SDK_GS_1.7.1");
        Logger.d("MiGameService", "end_" + methodName);
        return false;
    }

    /**
     * Puts two checks in front of beginOperation. A null callback records 30035 and stops
     * silently; a null or invalid parameter gives 10007. Only then do the shared gates run, so an
     * invalid parameter never sets the in-progress flag.
     */
    public final boolean beginOperationWithParameter(Activity activity, String methodName, IGameServiceParameter parameter, BaseGameServiceCallback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, methodName, parameter, callback}, this,
                changeQuickRedirect, false, 101,
                new Class[]{Activity.class, String.class, IGameServiceParameter.class, BaseGameServiceCallback.class},
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (callback == null) {
            StatReporter.getInstance().report(30035, methodName);
            return true;
        }
        if (parameter == null || !parameter.isValid()) {
            StatReporter.getInstance().report(30036, methodName);
            callback.onError(10007, "parameter is null or invalid");
            return true;
        }
        return beginOperation(activity, methodName, callback);
    }

    /**
     * Re-requests the init config for the client's app info through AsyncInitUtils. The V2
     * unionLogin queues this on every login that passes the gates.
     */
    public static void clearUpgradeCache() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 107, new Class[0], void.class).isSupported) {
            return;
        } else {
            AsyncInitUtils.requestInitConfig(GameServiceClient.getInstance().appInfo);
        }
    }

    /**
     * Same body as clearUpgradeCache. The deprecated unionLogin overload queues this one instead.
     */
    public static void resetUpgradeCache() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 108, new Class[0], void.class).isSupported) {
            return;
        } else {
            AsyncInitUtils.requestInitConfig(GameServiceClient.getInstance().appInfo);
        }
    }

    /**
     * 同步检查服务端版本，返回true表示不可用
     */
    public final boolean checkServerVersionAvailable(Activity activity, String method, boolean showPopup) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, method, Byte.valueOf(showPopup ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 106, new Class[]{Activity.class, String.class, boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Logger.d("MiGameService", "start" + "_" + method);
        // The upgrade check reports through listener callbacks. The latch turns that into a
        // blocking call, and success records which outcome arrived.
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicBoolean success = new AtomicBoolean(false);
        UpgradeListenerV2 listener = new UpgradeListenerV2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUpgradeFailed(int status, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(status), msg}, this, changeQuickRedirect, false, 119,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                Logger.d("MiGameService", "checkServerVersionAvailable onUpgradeFailed");
                // Failure and cancel leave success false, so the method returns true
                // (unavailable). Finished and not-needed set it true, so the method returns false.
                success.set(false);
                latch.countDown();
            }

            @Override
            public void onUpgradeCanceled() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 118, new Class[0], void.class).isSupported) {
                    return;
                }
                Logger.d("MiGameService", "checkServerVersionAvailable onUpgradeCanceled");
                success.set(false);
                latch.countDown();
            }

            @Override
            public void onUpgradeFinished() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 117, new Class[0], void.class).isSupported) {
                    return;
                }
                Logger.d("MiGameService", "checkServerVersionAvailable onUpgradeFinished");
                success.set(true);
                latch.countDown();
            }

            @Override
            public void onUpgradeNotNeed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 116, new Class[0], void.class).isSupported) {
                    return;
                }
                Logger.d("MiGameService", "checkServerVersionAvailable onUpgradeNotNeed");
                success.set(true);
                latch.countDown();
            }

            @Override
            public boolean needShowDialog() {
                // Echoes showPopup. checkVersionAvailable always passes true; the
                // checkServerVersionOnService calls in this class pass false.
                return showPopup;
            }
        };
        // Resolves the ApiVersionTable singleton the same way getInstance does here: the proxy
        // result when supported, otherwise the holder instance.
        PatchProxyResult tableResult = PatchProxy.proxy(new Object[0], null, ApiVersionTable.changeQuickRedirect, true, 376,
                new Class[0], ApiVersionTable.class);
        ApiVersionTable table;
        if (tableResult.isSupported) {
            table = (ApiVersionTable) tableResult.result;
        } else {
            table = ApiVersionTable.InstanceHolder.INSTANCE;
        }
        // When the table's proxy check reports isSupported, the branches below are skipped, and
        // the latch opens only when something calls one of the listener methods.
        if (!PatchProxy.proxy(new Object[]{activity, method, listener}, table, ApiVersionTable.changeQuickRedirect, false, 377,
                new Class[]{Activity.class, String.class, UpgradeListener.class}, void.class).isSupported) {
            StatReporter.getInstance().report(30038);
            // A non-empty method name missing from apiVersions fails at once with status 2, so the
            // caller's operation ends with 10013. An empty name skips this branch, finds no
            // version in the else branch and fails there.
            if (!TextUtils.isEmpty(method) && !table.apiVersions.containsKey(method)) {
                StatReporter.getInstance().report(new OneTrackNumBean().num(30039).step(method));
                listener.onUpgradeFailed(2, "methodName not config");
                Logger.d(ApiVersionTable.TAG, "methodName not config");
            } else {
                Integer version = table.apiVersions.get(method);
                if (version == null) {
                    listener.onUpgradeFailed(2, "upgradeVersion is null");
                    Logger.d(ApiVersionTable.TAG, "upgradeVersion is null");
                    StatReporter.getInstance().report(new OneTrackNumBean().num(30040).step(method));
                } else {
                    // Only a configured version reaches UpgradeUtils.checkUpgrade. The listener
                    // calls made from there decide the result.
                    UpgradeUtils.getInstance().checkUpgrade(activity, method, "\u767b\u5f55", version,
                            GameServiceClient.getInstance().appInfo, listener);
                }
            }
        }
        // Waits with no timeout until a listener method counts down. An interrupt is swallowed and
        // success is read as it stands, false unless a finished or not-needed callback already
        // arrived. Every caller in this class runs on the background IO executor, since this
        // blocks.
        try {
            latch.await();
        } catch (InterruptedException e) {
        }
        return !success.get();
    }

    /**
     * Static helper used by the runnables. After its own proxy check and an instance-level one, it
     * runs checkServerVersionAvailable with showPopup true and returns true when the API is to be
     * treated as unavailable.
     */
    public static boolean checkVersionAvailable(MiGameService miGameService, Activity activity, String method) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{miGameService, activity, method}, null, changeQuickRedirect, true,
                109, new Class[]{MiGameService.class, Activity.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        PatchProxyResult instanceResult = PatchProxy.proxy(new Object[]{activity, method}, miGameService, changeQuickRedirect, false, 105,
                new Class[]{Activity.class, String.class}, boolean.class);
        return instanceResult.isSupported ? ((Boolean) instanceResult.result).booleanValue()
                : miGameService.checkServerVersionAvailable(activity, method, true);
    }

    /**
     * Like checkVersionAvailable, but the caller chooses showPopup and there is no instance-level
     * proxy step. The callers in this class pass false.
     */
    public static boolean checkServerVersionOnService(MiGameService miGameService, Activity activity, String method, boolean showPopup) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{miGameService, activity, method, Byte.valueOf(showPopup ? (byte) 1 : (byte) 0)},
                null, changeQuickRedirect, true, 110,
                new Class[]{MiGameService.class, Activity.class, String.class, boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return miGameService.checkServerVersionAvailable(activity, method, showPopup);
    }
}
