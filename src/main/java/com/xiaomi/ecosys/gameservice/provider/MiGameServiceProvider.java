/*
 * Runs when the content provider is created. onCreate() registers a callback with MiBasicApi and
 * then defers to the base provider. When the user agrees, the callback forwards to
 * GameServiceClient. On each app launch, the callback updates the client's app info. On a cold
 * start while the client is still uninitialized, it also pre-initializes the remote IGameService
 * once: it reports a start stat, sends the app info as JSON, and then reports success or a failure
 * code. The callback reads and writes the client's initStatus and preInitStarted directly.
 */
package com.xiaomi.ecosys.gameservice.provider;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.xiaomi.ecosys.base.api.MiBasicApi;
import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.ecosys.base.listener.CommonApiCallbackV2;
import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.base.provider.BaseContentProvider;
import com.xiaomi.ecosys.gameservice.IGameService;
import com.xiaomi.ecosys.gameservice.GameServiceClient;
import com.xiaomi.ecosys.gameservice.entry.InitStatus;
import com.xiaomi.ecosys.gameservice.GameServiceConnection;
import com.xiaomi.ecosys.gameservice.StatReporter;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * 启动应用程序初始化
 */
public class MiGameServiceProvider extends BaseContentProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean onCreate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 332, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Registration happens before super.onCreate(), so the callback is in place whatever the
        // base class returns.
        MiBasicApi.getInstance().registerCallback(new CommonApiCallbackV2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUserAgreed(Context context, MiAppInfo appInfo) {
                if (PatchProxy.proxy(new Object[]{context, appInfo}, this, changeQuickRedirect, false, 333,
                        new Class[]{Context.class, MiAppInfo.class}, void.class).isSupported) {
                    return;
                }
                // GameServiceClient handles consent entirely; this callback only forwards the
                // call.
                GameServiceClient.getInstance().onUserAgreed(context, appInfo);
            }

            @Override
            public void onAppLaunch(Context context, MiAppInfo appInfo, boolean coldStart) {
                if (PatchProxy.proxy(new Object[]{context, appInfo, new Byte(coldStart ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, 334, new Class[]{Context.class, MiAppInfo.class, boolean.class},
                        void.class).isSupported) {
                    return;
                }
                GameServiceClient client = GameServiceClient.getInstance();
                // A second PatchProxy check, against GameServiceClient's own hook, can replace all
                // of the launch handling below.
                if (PatchProxy.proxy(new Object[]{context, appInfo, new Byte(coldStart ? (byte) 1 : (byte) 0)}, client,
                        GameServiceClient.changeQuickRedirect, false, 1,
                        new Class[]{Context.class, MiAppInfo.class, boolean.class}, void.class).isSupported) {
                    return;
                }
                Logger.d(GameServiceClient.TAG, "GameServiceClient start initOnAppLaunch");
                // A null context or null app info stops here, before updateAppInfo, so the client
                // is left unchanged.
                if (context == null || appInfo == null) {
                    return;
                }
                // The app info is refreshed on every launch, warm or cold, before the pre-init
                // checks run.
                client.updateAppInfo(context, appInfo);
                // pre-initialize the remote service only once, on a cold start before initialization
                if (!coldStart || client.initStatus != InitStatus.NONE_INIT) {
                    return;
                }
                // StatReporter gets the same appInfo reference, so later reports carry it.
                StatReporter.getInstance().appInfo = client.appInfo;
                if (PatchProxy.proxy(new Object[0], client, GameServiceClient.changeQuickRedirect, false, 10,
                        new Class[0], void.class).isSupported || client.preInitStarted) {
                    return;
                }
                // The flag is set before the remote call, so a pre-init that fails is not
                // attempted again while this client instance lives.
                client.preInitStarted = true;
                StatReporter reporter;
                String errTraceTopLines;
                int statCode;
                try {
                    Logger.d(GameServiceClient.TAG, "preInit begin");
                    // One stat code is reported before the remote call and another after it
                    // succeeds; the return then skips the failure report below.
                    StatReporter.getInstance().report(10000);
                    ((IGameService) GameServiceConnection.getInstance().acquire(true))
                            .preInit(client.appInfo.toJson(client.getExtraInfo()));
                    StatReporter.getInstance().report(10001);
                    return;
                } catch (DeadObjectException e) {
                    // DeadObjectException extends RemoteException, so it must be caught first to
                    // get its own stat code.
                    Logger.e(GameServiceClient.TAG, "preInit error by DeadObjectException");
                    reporter = StatReporter.getInstance();
                    errTraceTopLines = Logger.getErrTraceTopLines(e, 5);
                    statCode = 10002;
                } catch (RemoteException e) {
                    Logger.e(GameServiceClient.TAG, "preInit error by RemoteException");
                    reporter = StatReporter.getInstance();
                    errTraceTopLines = Logger.getErrTraceTopLines(e, 5);
                    statCode = 10003;
                } catch (Exception e) {
                    // Exceptions from toJson, the cast or the remote call end here in a report
                    // instead of propagating out of the callback.
                    Logger.e(GameServiceClient.TAG, "preInit error by Exception");
                    reporter = StatReporter.getInstance();
                    errTraceTopLines = Logger.getErrTraceTopLines(e, 5);
                    statCode = 10004;
                }
                // One report call serves all three failure paths, and it sends the chosen code
                // with the top five lines of the stack trace.
                reporter.report(statCode, errTraceTopLines);
            }
        }, "milggjar");

        return super.onCreate();
    }
}
