/*
 * Manages the single connection to the remote ISDKForIap service by extending BaseSDKConnection
 * and filling in its hooks. init sets the action string from IapConfig, and createStub turns the
 * bound IBinder into an ISDKForIap proxy. The connect, disconnect and unbind hooks then register
 * or unregister the inherited serviceCallback, identified by the app info as JSON. Every method
 * first asks PatchProxy.proxy, and when that reports isSupported, its result replaces the method's
 * own body.
 */
package com.xiaomi.ecosys.iap;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

import com.xiaomi.ecosys.base.BaseSDKConnection;
import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class IapConnection extends BaseSDKConnection {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The JVM initializes a nested holder class only on first access, so the instance is built
     * lazily and exactly once without explicit locking.
     */
    public static class ConnectionHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final IapConnection instance = new IapConnection();
    }

    private IapConnection() {
    }

    public static IapConnection getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 96, new Class[0], IapConnection.class);
        return proxy.isSupported ? (IapConnection) proxy.result : ConnectionHolder.instance;
    }

    /**
     * Registration relies on appInfo and serviceCallback from the base class, so it must run after
     * init has supplied the app info.
     */
    public void registerCallback(ISDKForIap iSDKForIap) {
        if (PatchProxy.proxy(new Object[]{iSDKForIap}, this, changeQuickRedirect, false, 99, new Class[]{ISDKForIap.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Any Throwable from the remote call is swallowed, so callers never learn whether
            // registration succeeded.
            iSDKForIap.registCallback(appInfo.toJson(), serviceCallback);
        } catch (Throwable unused) {
        }
    }

    public void unregisterCallback(ISDKForIap iSDKForIap) {
        if (PatchProxy.proxy(new Object[]{iSDKForIap}, this, changeQuickRedirect, false, 101, new Class[]{ISDKForIap.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            iSDKForIap.unregistCallBack(appInfo.toJson(), serviceCallback);
        } catch (Throwable unused) {
        }
    }

    /**
     * Makes the same unregistCallBack call as unregisterCallback; only the patch index passed to
     * PatchProxy differs.
     */
    public void releaseCallback(ISDKForIap iSDKForIap) {
        if (PatchProxy.proxy(new Object[]{iSDKForIap}, this, changeQuickRedirect, false, 100, new Class[]{ISDKForIap.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            iSDKForIap.unregistCallBack(appInfo.toJson(), serviceCallback);
        } catch (Throwable unused) {
        }
    }

    @Override
    public IInterface createStub(IBinder iBinder) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{iBinder}, this, changeQuickRedirect, false, 105, new Class[]{IBinder.class}, IInterface.class);
        // The base class calls this to obtain the service interface, and the result is what later
        // reaches onConnected, onDisconnected and onUnBindService.
        return proxy.isSupported ? (IInterface) proxy.result : createServiceStub(iBinder);
    }

    public ISDKForIap createServiceStub(IBinder iBinder) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{iBinder}, this, changeQuickRedirect, false, 98, new Class[]{IBinder.class}, ISDKForIap.class);
        // AIDL's Stub.asInterface returns the local implementation for an in-process binder and a
        // proxy otherwise.
        return proxy.isSupported ? (ISDKForIap) proxy.result : ISDKForIap.Stub.asInterface(iBinder);
    }

    @Override
    public void init(Context context, MiAppInfo miAppInfo, BaseSDKConnection.Callback callback) {
        if (PatchProxy.proxy(new Object[]{context, miAppInfo, callback}, this, changeQuickRedirect, false, 97, new Class[]{Context.class, MiAppInfo.class, BaseSDKConnection.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        super.init(context, miAppInfo, callback);
        // Runs after super.init, so this value is what the connection holds for action once init
        // returns.
        action = IapConfig.packageName;
    }

    @Override
    public void onConnected(IInterface iInterface) {
        if (PatchProxy.proxy(new Object[]{iInterface}, this, changeQuickRedirect, false, 104, new Class[]{IInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast assumes the interface was produced by createStub, which always yields an
        // ISDKForIap.
        registerCallback((ISDKForIap) iInterface);
    }

    @Override
    public void onDisconnected(IInterface iInterface) {
        if (PatchProxy.proxy(new Object[]{iInterface}, this, changeQuickRedirect, false, 103, new Class[]{IInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        unregisterCallback((ISDKForIap) iInterface);
    }

    @Override
    public void onUnBindService(IInterface iInterface) {
        if (PatchProxy.proxy(new Object[]{iInterface}, this, changeQuickRedirect, false, 102, new Class[]{IInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        releaseCallback((ISDKForIap) iInterface);
    }
}
