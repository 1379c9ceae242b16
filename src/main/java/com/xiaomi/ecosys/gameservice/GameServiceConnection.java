/*
 * Singleton connection to the game service, built on BaseSDKConnection. init runs the base init
 * and then sets the action string. createStub wraps the binder as IGameService. onConnected
 * registers this.serviceCallback keyed by the app info JSON, and onDisconnected and
 * onUnBindService unregister it. Every throwable from those remote calls is caught and dropped.
 * Each of those three overrides has two redirect checks, one for the IInterface signature and one
 * for the IGameService-typed step.
 */
package com.xiaomi.ecosys.gameservice;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

import com.xiaomi.ecosys.base.BaseSDKConnection;
import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * GameService服务连接封装
 *
 */

public class GameServiceConnection extends BaseSDKConnection {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The holder class creates the single instance on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final GameServiceConnection instance = new GameServiceConnection();
    }

    public static GameServiceConnection getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 273, new Class[0], GameServiceConnection.class);
        if (!result.isSupported) {
            return SingletonHolder.instance;
        }
        return (GameServiceConnection) result.result;
    }

    @Override
    public void init(Context context, MiAppInfo miAppInfo, BaseSDKConnection.Callback callback) {
        if (PatchProxy.proxy(new Object[]{context, miAppInfo, callback}, this, changeQuickRedirect, false, 274, new Class[]{Context.class, MiAppInfo.class, BaseSDKConnection.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        super.init(context, miAppInfo, callback);
        // Set after super.init, so any value the base init left in action is replaced.
        this.action = "com.xiaomi.gamecenter.sdk.for3thd.gameservice";
    }

    @Override
    public IInterface createStub(IBinder iBinder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{iBinder}, this, changeQuickRedirect, false, 282, new Class[]{IBinder.class}, IInterface.class);
        if (!result.isSupported) {
            PatchProxyResult stubResult = PatchProxy.proxy(new Object[]{iBinder}, this, changeQuickRedirect, false, 275, new Class[]{IBinder.class}, IGameService.class);
            // IGameService.Stub.asInterface follows the usual AIDL rule: it returns the local
            // object when in-process and a proxy otherwise.
            return stubResult.isSupported ? (IGameService) stubResult.result : IGameService.Stub.asInterface(iBinder);
        }
        return (IInterface) result.result;
    }

    @Override
    public void onUnBindService(IInterface iInterface) {
        if (!PatchProxy.proxy(new Object[]{iInterface}, this, changeQuickRedirect, false, 279, new Class[]{IInterface.class}, Void.TYPE).isSupported) {
            IGameService iGameService = (IGameService) iInterface;
            if (!PatchProxy.proxy(new Object[]{iGameService}, this, changeQuickRedirect, false, 277, new Class[]{IGameService.class}, Void.TYPE).isSupported) {
                try {
                    // Failures, including a dead remote, are swallowed so teardown carries on.
                    iGameService.unregistCallBack(this.appInfo.toJson(), this.serviceCallback);
                } catch (Throwable th) {
                }
            }
        }
    }

    @Override
    public void onConnected(IInterface iInterface) {
        if (!PatchProxy.proxy(new Object[]{iInterface}, this, changeQuickRedirect, false, 281, new Class[]{IInterface.class}, Void.TYPE).isSupported) {
            IGameService iGameService = (IGameService) iInterface;
            if (!PatchProxy.proxy(new Object[]{iGameService}, this, changeQuickRedirect, false, 276, new Class[]{IGameService.class}, Void.TYPE).isSupported) {
                try {
                    // The callback is registered only when connectService returns 0. Example: a
                    // return of 1 leaves the connection with no callback.
                    if (iGameService.connectService(this.appInfo.toJson(), "") == 0) {
                        iGameService.registCallback(this.appInfo.toJson(), this.serviceCallback);
                    }
                } catch (Throwable th) {
                }
            }
        }
    }

    @Override
    public void onDisconnected(IInterface iInterface) {
        if (!PatchProxy.proxy(new Object[]{iInterface}, this, changeQuickRedirect, false, 280, new Class[]{IInterface.class}, Void.TYPE).isSupported) {
            IGameService iGameService = (IGameService) iInterface;
            if (!PatchProxy.proxy(new Object[]{iGameService}, this, changeQuickRedirect, false, 278, new Class[]{IGameService.class}, Void.TYPE).isSupported) {
                try {
                    // Same unregistration as in onUnBindService, and failures are ignored in the
                    // same way.
                    iGameService.unregistCallBack(this.appInfo.toJson(), this.serviceCallback);
                } catch (Throwable th) {
                }
            }
        }
    }
}
